/*
 * Turns a DFResponse or a message into text for the user, adding a context-id label and value when
 * one is present, and routes responses into a BaseDataCallBack. Every error overload ends in
 * error(String, String), which does the joining.
 */
package df.jky.pda.router.util;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import df.jky.pda.router.R;
import df.jky.pda.router.callback.BaseDataCallBack;
import df.jky.pda.router.net.DFResponse;

/**
 * 把服务端返回转成给用户看的提示文字: 提示 + contextId
 */
public final class ResponseUtil {

    private ResponseUtil() {
    }

    /**
     * 服务端返回的错误信息, 没有时为"未知错误"
     */
    public static String error(DFResponse<?> response) {
        // A null response yields only the unknown-error text, with no context id.
        if (response == null) {
            return ContextHolder.getString(R.string.router_unknow_error);
        }
        String msg = response.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = ContextHolder.getString(R.string.router_unknow_error);
        }
        return error(msg, response.getContextId());
    }

    public static String error(@StringRes int msgRes, DFResponse<?> response) {
        return error(ContextHolder.getString(msgRes), response);
    }

    public static String error(String msg, DFResponse<?> response) {
        return error(msg, response == null ? null : response.getContextId());
    }

    public static String error(@StringRes int msgRes, String contextId) {
        return error(ContextHolder.getString(msgRes), contextId);
    }

    /**
     * 提示后拼接 contextId; contextId 为空时只返回提示
     */
    public static String error(String msg, String contextId) {
        // A null message becomes "" so the result never starts with the word null. With message
        // "Timeout" and context id "abc", the result is "Timeout", then the util_context_id
        // string, then "abc".
        String text = msg == null ? "" : msg;
        if (TextUtils.isEmpty(contextId)) {
            return text;
        }
        return text + ContextHolder.getString(R.string.util_context_id) + contextId;
    }

    /**
     * "暂无数据" + contextId
     */
    public static String errorNoData(DFResponse<?> response) {
        return errorNoData(response == null ? null : response.getContextId());
    }

    public static String errorNoData(String contextId) {
        return error(ContextHolder.getString(R.string.net_no_data_available), contextId);
    }

    /**
     * code 200 时把 data 交给 onSuccess, 否则把错误提示交给 onFail; 两种情况都先带上 contextId 和 subCode
     */
    public static <T> void process(DFResponse<? extends T> response, BaseDataCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        // Without a response, onFail gets the unknown-error text, and contextId and subCode are
        // left unset on the callback.
        if (response == null) {
            callBack.onFail(error((DFResponse<?>) null));
            return;
        }
        // Both values are set before onSuccess or onFail runs, so either handler can read them.
        callBack.setContextId(response.getContextId());
        callBack.setSubCode(response.getSubCode());
        if (response.isSuccess()) {
            callBack.onSuccess(response.getResult().getData());
        } else {
            callBack.onFail(error(response));
        }
    }
}
