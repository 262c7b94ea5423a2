/*
 * Turns Retrofit results with String bodies into a small set of callbacks. onResponse passes
 * non-empty successful bodies to the subclass's onResponseData and turns empty bodies and non-2xx
 * replies into onError text built from the request path, the HTTP code and a reason, which
 * processError picks out of an HTML, JSON or plain-text error body. onFailure separates client
 * cancellation from real failures. Both entry points end by clearing the cached error message and
 * calling onComplete.
 */
package df.jky.pda.router.net.i;

import android.text.TextUtils;

import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.R;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.net.core.PdaInternalErrorException;
import df.jky.pda.router.net.lifecycle.IManagerRequest;
import df.jky.pda.router.net.lifecycle.RequestManager;
import df.jky.pda.router.net.log.ReqErrHelper;
import df.jky.pda.router.net.log.ReqTimeUtil;
import df.jky.pda.router.net.util.CallUtil;
import df.jky.pda.router.net.util.ErrorUtil;
import df.jky.pda.router.net.util.ReqTagUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ThrowableHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调基类，不负责处理业务，只负责结果
 * <p>
 * 还要处理异常
 */
public abstract class BaseHttpCallBack<T> implements Callback<String> {

    /**
     * Text searched for in a failure message to spot a host-name resolution failure.
     */
    private static final String UNABLE_TO_RESOLVE_HOST = "Unable to resolve host";

    /**
     * Exact runtime class names of failures that are only logged locally and not uploaded; a
     * subclass of a listed type does not match.
     */
    private static final List<String> IGNORE_EXCEPTIONS = new ArrayList<>();

    static {
        IGNORE_EXCEPTIONS.add("android.system.GaiException");
        IGNORE_EXCEPTIONS.add(UnknownHostException.class.getName());
        IGNORE_EXCEPTIONS.add(SocketTimeoutException.class.getName());
        IGNORE_EXCEPTIONS.add(ConnectException.class.getName());
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // Everything runs inside try/finally so that call removal, clearing the error message and
        // onComplete still happen when parsing or onResponseData throws; such exceptions become an
        // internal-error onError plus an upload.
        try {
            long reqDuration = ReqTimeUtil.getReqDuration(call);
            if (response.isSuccessful()) {
                // http请求成功，根据response的返回数据解析
                String body = response.body();
                // A null or empty body is reported as a data error instead of reaching
                // onResponseData.
                if (body != null && body.length() > 0) {
                    LogUtil.d(ReqTagUtil.tag(call) + "onResponseData: " + CallUtil.getRequestPath(call), body);
                    onResponseData(call, body, reqDuration);
                } else {
                    // 服务器返回了空数据
                    onError(CallUtil.getRequestPath(call) + "\n HttpCode:" + response.code() + "\n数据异常");
                }
            } else {
                // errorResponse 可能是普通的异常文本，也可能是json
                String errorText = "";
                if (response.errorBody() != null) {
                    errorText = new String(response.errorBody().bytes());
                }

                String requestPath = CallUtil.getRequestPath(call);

                // Every non-2xx reply is recorded before classification, including the logout case
                // that never reaches onError.
                ReqErrHelper.recordFailLog(errorText, response.code(), requestPath, reqDuration);

                if (TextUtils.isEmpty(errorText)) {
                    onError(requestPath + "\n HttpCode:" + response.code() + "\n" + response.message());
                } else {
                    processError(call, response, errorText, requestPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(ContextHolder.getString(R.string.net_pda_internal_error) + "\n(" + ThrowableHelper.string(e) + ")");
            // pda 出现错误
            LogUtil.uploadLog(new PdaInternalErrorException(e));
        } finally {
            // Runs on every onResponse path, unlike onFailure, which skips removal for cancelled
            // calls.
            RequestManager.removeCall(getRequestTag(), call);
            // 清空错误Msg
            DFCacheHelper.setErrorMsg("");
            onComplete();
        }
    }

    /**
     * Checks for HTML before JSON. Plain text is appended as is: a 404 with body "not found" gives
     * the path, then "\n HttpCode:404\n", then "not found".
     */
    private void processError(final Call<String> call, final Response<String> response,
            final String error, final String path) {
        LogUtil.i(ReqTagUtil.tag(call) + "onErrorData: " + path, error);

        if (ErrorUtil.isHtml(error)) {
            String title = ErrorUtil.getTitle(error);
            onError(path + "\n HttpCode:" + response.code() + "\n" + title);
        } else if (ErrorUtil.isJson(error)) {
            DFResponse errorResponse = null;
            try {
                // If parsing fails, errorResponse stays null and the HTTP reason phrase is reported
                // instead.
                errorResponse = (DFResponse) GsonUtil.fromJsonMayException(error, DFResponse.class);
            } catch (Exception parseException) {
                // Parse failures are uploaded but not rethrown, so the reason-phrase fallback
                // below still produces an onError.
                LogUtil.uploadLog(new PdaInternalErrorException(parseException));
                parseException.printStackTrace();
            }

            if (errorResponse != null) {
                String subCode = errorResponse.getSubCode();
                // A matching subCode posts a ReLoginBean and skips onError entirely, so the
                // subclass sees only onComplete.
                if (SUBCODE_LOGOUT.equals(subCode)) {
                    // 登录失效，通知重新登录
                    EventBus.getDefault().post(new ReLoginBean(
                            ContextHolder.getString(R.string.net_auto_expired),
                            1));
                    LogUtil.i("onReAutoLogin:" + error);
                } else {
                    onError(path + "\n HttpCode:" + response.code() + "\n" + errorResponse.getMsg());
                }
            } else {
                onError(path + "\n HttpCode:" + response.code() + "\n" + response.message());
            }
        } else {
            onError(path + "\n HttpCode:" + response.code() + "\n" + error);
        }
    }

    private static final String SUBCODE_LOGOUT = "0190210003";

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A null message falls back to the simple class name, so a SocketTimeoutException without
        // a message yields "SocketTimeoutException".
        String errorMessage = t.getMessage();
        if (errorMessage == null) {
            errorMessage = t.getClass().getSimpleName();
        }

        if (errorMessage == null) {
            errorMessage = "未知错误";
        }

        String requestPath = CallUtil.getRequestPath(call);

        // 请求被客户端取消
        if (call.isCanceled()) {
            // A cancelled call skips duration logging, onError, the upload and RequestManager
            // removal, but still has its error message cleared and gets onComplete.
            onCanceled();
        } else { // 请求不是被调用者取消的
            long reqDuration = ReqTimeUtil.getReqDuration(call);
            LogUtil.d(requestPath + "=>reqDuration(fail ):" + reqDuration);
            ReqErrHelper.recordTimeOutLog(errorMessage, "", requestPath, reqDuration);

            // 判断是否是解析host异常
            boolean isResolveHostError =
                    !TextUtils.isEmpty(errorMessage) && errorMessage.contains(UNABLE_TO_RESOLVE_HOST);

            // Class equality is used rather than instanceof, so only a plain ConnectException or a
            // host-resolution message takes this branch; both post the connect-timeout ReLoginBean
            // and give onError the same text.
            if (t.getClass() == ConnectException.class || isResolveHostError) {
                EventBus.getDefault().post(new ReLoginBean(
                        ContextHolder.getString(R.string.net_connect_timeout),
                        3));
                onError(ContextHolder.getString(R.string.net_connect_timeout));
            } else {
                onError(errorMessage);
            }

            LogUtil.i("Resp:Fail:" + System.currentTimeMillis() + "," + errorMessage, requestPath);

            // 针对部分异常做特殊处理：不上传日志
            String name = t.getClass().getName();
            if (IGNORE_EXCEPTIONS.contains(name)) {
                LogUtil.e(name);
            } else {
                LogUtil.uploadLog(t);
            }

            RequestManager.removeCall(getRequestTag(), call);
        }
        // 清空错误Msg
        DFCacheHelper.setErrorMsg("");
        onComplete();
    }

    /**
     * 请求被取消时回调
     */
    protected void onCanceled() {
        // Default only logs; override to react to cancellation, since onError is not called for
        // it.
        LogUtil.i("DFHttpCallBack", "request is canceled");
    }


    /**
     * Package-private, so only subclasses in this package can implement it; anything it throws is
     * caught by onResponse.
     */
    abstract void onResponseData(Call<?> call, String responseData, long reqDuration) throws Exception;

    /**
     * @param data 泛型data,经由gson解析出来的bean
     */
    public abstract void onSuccess(T data);

    /**
     * No-op by default; receives the composed failure text.
     */
    public void onError(String msg) {
    }

    /**
     * Called last on both onResponse and onFailure paths, cancelled calls included.
     */
    public void onComplete() {
    }

    public abstract IManagerRequest getRequestTag();

}
