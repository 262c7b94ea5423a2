/*
 * Checks a weighed package against the outbound weight-check settings fetched for an order,
 * reports the result through CheckWeightCallBack, and can mark orders abnormal when a check fails.
 * checkWeight gets the settings from WeightConfigPresenter. It applies the per-carrier weight
 * limit first and then, unless the rule text excludes it, the fixed or percent deviation test in
 * isWeightVld. checkWeightFailAutoToAbnormal reads cached user config to decide whether a failed
 * check should lead to changeOrderStatus. changeOrderStatus posts the order ids and reports full
 * success, total failure or partial failure by toast and sound.
 */
package com.example.distribution.util.checkweight;

import android.content.Context;
import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.util.checkweight.bean.ChangeOrderStatusResultBean;
import com.example.distribution.util.checkweight.bean.CheckWeightCallBack;
import com.example.distribution.util.checkweight.bean.LogisticWeightConfigBean;
import com.example.distribution.util.checkweight.bean.WeightConfigBean;
import com.example.distribution.util.checkweight.model.WeightConfigPresenter;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightConfigUtil {
    /**
     * Error codes passed as errType to onCheckSuccess: NONE when the check passes, PACK_WEIGHT
     * when the deviation test fails, LOGISTIC_WEIGHT when a carrier limit is exceeded.
     */
    public static final int ERR_TYPE_NONE = 0;
    public static final int ERR_TYPE_PACK_WEIGHT = 1;
    public static final int ERR_TYPE_LOGISTIC_WEIGHT = 2;

    /**
     * Asynchronous. The result arrives only through callBack: onCheckSuccess carries the pass
     * flag, an error code and a message, while onCheckError carries a fetch failure. packWeightStr
     * is the measured weight as text and orderBalanceWeight is the expected weight it is compared
     * with.
     */
    public static void checkWeight(final Context context, final String packWeightStr, final double orderBalanceWeight, String orderId, final String newLogisticId, final CheckWeightCallBack callBack) {
        WeightConfigPresenter.getWeightConfig(context, orderId, new CallBack<WeightConfigBean>() {
            @Override
            public void onSuccess(final WeightConfigBean weightConfigBean) {
                // When the settings have validation switched off, the package passes at once (the
                // else branch below).
                if (weightConfigBean.isVldEnable()) {
                    String vldRule = weightConfigBean.getVldRule();
                    boolean withinLogisticLimit = true;
                    // The carrier limit applies only when a new logistic id is given and the rule
                    // text contains "logistic". Otherwise withinLogisticLimit stays true and only
                    // the deviation rule can fail.
                    if (newLogisticId != null && vldRule != null && vldRule.contains("logistic")) {
                        // 物流规则
                        List<LogisticWeightConfigBean> list = GsonUtil.jsonToList(weightConfigBean.getVldLogisticRuleData(), LogisticWeightConfigBean.class);
                        double packWeight = NumberUtil.parseDouble(packWeightStr);
                        // An entry's logistic id text is matched by substring containment, so an
                        // entry holding "3,7" matches newLogisticId "7". Entries with an empty id
                        // are skipped. The first match whose limit is exceeded stops the scan.
                        for (LogisticWeightConfigBean logisticWeightConfigBean : list) {
                            if (TextUtils.isEmpty(logisticWeightConfigBean.getLogisticId())) {
                                continue;
                            }
                            if (logisticWeightConfigBean.getLogisticId().contains(newLogisticId)) {
                                if (DoubleUtil.large(packWeight, logisticWeightConfigBean.getWeight())) {
                                    // 包裹重量超过该物流的限重
                                    withinLogisticLimit = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (withinLogisticLimit) {
                        // The deviation test is skipped only when the rule text is non-empty and
                        // lacks "offset". A null or empty rule falls through to the test. For
                        // example, rule "logistic" passes here, while "logistic,offset" goes on to
                        // checkPercentOrOffset.
                        if (!TextUtils.isEmpty(vldRule) && !vldRule.contains("offset")) {
                            // 未启用偏差规则
                            callBack.onCheckSuccess(true, ERR_TYPE_NONE, "");
                        } else {
                            checkPercentOrOffset(weightConfigBean, packWeightStr, orderBalanceWeight, callBack);
                        }
                    } else {
                        callBack.onCheckSuccess(false, ERR_TYPE_LOGISTIC_WEIGHT, Util.getString(R.string.dis_check_weight_weight_lagre_logistic));
                    }
                } else {
                    callBack.onCheckSuccess(true, ERR_TYPE_NONE, "");
                }
            }

            @Override
            public void onFail(String msg) {
                callBack.onCheckError(msg);
            }
        });
    }

    /**
     * Maps the boolean from isWeightVld onto the callback, using PACK_WEIGHT and the deviation
     * message when it fails.
     */
    private static void checkPercentOrOffset(final WeightConfigBean weightConfigBean, final String packWeightStr, final double orderBalanceWeight, final CheckWeightCallBack callBack) {
        if (isWeightVld(packWeightStr, orderBalanceWeight, weightConfigBean)) {
            callBack.onCheckSuccess(true, ERR_TYPE_NONE, "");
        } else {
            callBack.onCheckSuccess(false, ERR_TYPE_PACK_WEIGHT, Util.getString(R.string.dis_excessive_weight_deviation));
        }
    }

    /**
     * Returns true when validation is disabled. percentKey is read as a whole percent, so "5"
     * becomes 0.05. dValue is measured minus expected, subtracted through BigDecimal. Trace: pack
     * "10.3", expected 10.0, so dValue is 0.3. Fixed with "0.5" passes for both and upward but
     * fails for downward. Percent with "2" gives 0.03 > 0.02 and fails. PercentOrFixed passes
     * through the fixed branch.
     */
    public static boolean isWeightVld(String packWeight, double orderBalanceWeight, WeightConfigBean weightConfigBean) {
        if (weightConfigBean.isVldEnable()) {
            double percent = NumberUtil.parseDouble(weightConfigBean.getPercentKey()) / 100;
            double fixed = NumberUtil.parseDouble(weightConfigBean.getFixedKey());
            double dValue = NumberUtil.toBigDecimal(packWeight).subtract(NumberUtil.toBigDecimal(orderBalanceWeight)).doubleValue();
            String checkModel = weightConfigBean.getWeightType();
            // A switch on a null String throws NullPointerException, so null becomes "". An empty
            // or unknown type reaches default and returns false, meaning the check fails.
            if (checkModel == null) {
                checkModel = "";
            }
            String checkDirection = weightConfigBean.getCheckDirection();
            // A missing direction defaults to both, which accepts deviation either way within
            // tolerance.
            if (TextUtils.isEmpty(checkDirection)) {
                checkDirection = WeightConfigBean.CHECK_DIR_ALL;
            }

            boolean result = false;
            switch (checkModel) {
                case WeightConfigBean.VLD_TYPE_FIXED:
                    // 定值
                    result = isFixWeightVld(fixed, dValue, checkDirection);
                    break;
                case WeightConfigBean.VLD_TYPE_PERCENT:
                    // 百分比
                    result = isPercentWeightVld(orderBalanceWeight, percent, dValue, checkDirection);
                    break;
                case WeightConfigBean.VLD_TYPE_ALL:
                    // 百分比或定值
                    if (isFixWeightVld(fixed, dValue, checkDirection) || isPercentWeightVld(orderBalanceWeight, percent, dValue, checkDirection)) {
                        result = true;
                    }
                    break;
                default:
                    break;
            }
            return result;
        } else {
            // 重量校验未开启
            return true;
        }
    }

    /**
     * Tolerance relative to the expected weight. An expected weight of zero makes percentValue
     * infinite, or NaN when dValue is also zero, and both fail the <= comparison. Upward accepts
     * only heavier-or-equal packages and downward only lighter-or-equal ones.
     */
    private static boolean isPercentWeightVld(double orderBalanceWeight, double percent, double dValue, String checkDirection) {
        double percentValue = dValue / orderBalanceWeight;
        if (Math.abs(percentValue) <= percent) {
            if (WeightConfigBean.CHECK_DIR_UP.equals(checkDirection)) {
                return percentValue >= 0;
            } else if (WeightConfigBean.CHECK_DIR_DOWN.equals(checkDirection)) {
                return percentValue <= 0;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Absolute tolerance, in the same units as the weights. The direction rules match the percent
     * test.
     */
    private static boolean isFixWeightVld(double fixed, double dValue, String checkDirection) {
        if (Math.abs(dValue) <= fixed) {
            if (WeightConfigBean.CHECK_DIR_UP.equals(checkDirection)) {
                return dValue >= 0;
            } else if (WeightConfigBean.CHECK_DIR_DOWN.equals(checkDirection)) {
                return dValue <= 0;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * True only when the stock-out abnormal switch is "1" and the cached abnormal-reason setting
     * contains "WEIGHT_CHECK_FAIL".
     */
    public static boolean checkWeightFailAutoToAbnormal(){
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ENABLE_ABNORMAL))) {
            // 配置中开启出货环节开启自动置异
            String reason = UserCache.getCfgValue(UserConfigKeys.CFG_ABNORMAL_REASON);
            if (reason.contains("WEIGHT_CHECK_FAIL")) {
                return true;
            }
        }
        return false;
    }

    /**
     * abnormalMsg is used only in the toast text, since the request sends its own fixed message.
     * callBack.onSuccess(null) runs after every successful response, including the all-failed
     * case. Network or non-success errors only toast and do not reach callBack.
     */
    public static void changeOrderStatus(final Context context, final List<String> orderIdList, String abnormalMsg, final CallBack<Void> callBack) {
        oc_UpdateOrderStatus(orderIdList, new DFHttpCallBack<DFResponse<ChangeOrderStatusResultBean>>(context) {
            @Override
            public void onSuccess(DFResponse<ChangeOrderStatusResultBean> t) {
                if (t.isSuccess()) {
                    // failCount stays 0 when the response data or its fail count is null, which is
                    // treated as full success.
                    int failCount = 0;
                    ChangeOrderStatusResultBean changeOrderStatusResultBean = t.getResult().getData();
                    if (changeOrderStatusResultBean != null) {
                        failCount = 0;
                        if (changeOrderStatusResultBean.getFail() != null) {
                            failCount = changeOrderStatusResultBean.getFail();
                        }
                    }
                    // The outcome comes from comparing failCount with the number of submitted ids:
                    // 0 means success, equal means all failed, and anything else means partial
                    // failure.
                    if (failCount == 0) {
                        // 成功
                        Util.playSuccess();
                        DFToast.toast(abnormalMsg + "," + context.getString(R.string.dis_weigh_reg_has_change_order_abnormal));
                    } else if (failCount == orderIdList.size()) {
                        // 全部失败
                        Util.playFail();
                        DFToast.toast(R.string.dis_weigh_reg_change_order_abnormal_fail);
                    } else {
                        // 部分失败
                        List<ChangeOrderStatusResultBean.ErrorOrdersBean> errorOrders = changeOrderStatusResultBean.getErrorOrders();
                        // Builds one "orderNo:error" line per reported error order for the toast.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (errorOrders != null && errorOrders.size() > 0) {
                            for (ChangeOrderStatusResultBean.ErrorOrdersBean errorOrdersBean : errorOrders) {
                                stringBuilder.append(errorOrdersBean.getOrderNo()).append(":").append(errorOrdersBean.getError()).append("\n");
                            }
                        }
                        // When no per-order detail came back, the toast shows the fail count
                        // instead.
                        if (stringBuilder.length() > 0) {
                            Util.playSuccess();
                            DFToast.toast(abnormalMsg
                                    + "," + context.getString(R.string.dis_weigh_reg_has_change_order_abnormal)
                                    + "(" + stringBuilder + ")");
                        } else {
                            Util.playSuccess();
                            DFToast.toast(abnormalMsg
                                    + "," + context.getString(R.string.dis_weigh_reg_has_change_order_abnormal)
                                    + "(失败" + failCount + "单)");
                        }
                    }
                    callBack.onSuccess(null);
                } else {
                    // A non-success response goes through onError, which plays the fail sound and
                    // shows the error text.
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * The ids are sent as a JSON array string in orderIdStr, with isAbnormal "1" and a fixed
     * abnormal message. The endpoint comes from a string resource.
     */
    private static void oc_UpdateOrderStatus(List<String> orderIdList, DFHttpCallBack<DFResponse<ChangeOrderStatusResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("orderIdStr", GsonUtil.toJson(orderIdList));
        params.put("abnormalMsg", "重量校验异常");
        params.put("isAbnormal", "1");
        DFHttp.post(R.string.dis_weighing_change_order_status, params, callBack);
    }
}
