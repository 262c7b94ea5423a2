/*
 * Parses a body into the subclass's response type and records it. For DFResponse results it
 * injects the raw JSON, opens a work-order dialog for severe server errors, and then routes to
 * onSuccess or to a toast, optional speech and onError. With autoShowError off, or for types that
 * are not DFResponse, every non-null result goes to onSuccess.
 */
package df.jky.pda.router.net.i;

import android.content.Context;

import androidx.fragment.app.Fragment;

import df.jky.pda.common.bean.WorkOrderBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.bean.IRawJson;
import df.jky.pda.router.net.lifecycle.IManagerRequest;
import df.jky.pda.router.net.log.IExceptionLog;
import df.jky.pda.router.net.log.ReqErrHelper;
import df.jky.pda.router.net.util.CallUtil;
import df.jky.pda.router.net.util.ParameterizedTypeUtil;
import df.jky.pda.router.net.workorder.WorkOrderUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.SubCodeUtil;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * 解析响应数据的回调
 * <p>
 * type 从子类的泛型参数中获取
 */
public abstract class DFHttpCallBack<T extends IExceptionLog> extends BaseHttpCallBack<T> {

    // 上下文，用于展示工单弹框
    private final Context context;

    /**
     * Resolved once from getClass(), so it reflects the concrete subclass that created this
     * callback.
     */
    private final Type type;
    // 负责网络请求的生命周期
    private final IManagerRequest mRequestTag;
    /**
     * When false, codes other than 200 still reach onSuccess, and only the work-order dialog below
     * still applies.
     */
    private final boolean autoShowError;

    public DFHttpCallBack(Fragment fragment) {
        this(fragment, true);
    }


    public DFHttpCallBack(Context context) {
        this(context, true);
    }

    public DFHttpCallBack(Context context, boolean autoShowError) {
        this.autoShowError = autoShowError;
        this.context = context;
        // Only an owner that implements IManagerRequest becomes the request tag; any other context
        // leaves it null.
        if (context instanceof IManagerRequest) {
            mRequestTag = (IManagerRequest) context;
        } else {
            mRequestTag = null;
        }

        type = ParameterizedTypeUtil.getFirstParameterType(getClass());
    }

    public DFHttpCallBack(final Fragment fragment, final boolean autoShowError) {
        this.autoShowError = autoShowError;
        // A null fragment gives a null context, which is what the work-order dialog then receives.
        this.context = fragment == null ? null : fragment.getContext();
        if (fragment instanceof IManagerRequest) {
            mRequestTag = (IManagerRequest) fragment;
        } else {
            mRequestTag = null;
        }

        type = ParameterizedTypeUtil.getFirstParameterType(getClass());
    }

    private boolean skipCodeErrLog = false;

    /**
     * 记录响应日志时跳过code异常
     */
    public DFHttpCallBack<T> skipCodeErrLog() {
        // Returns this so the flag can be chained right after construction; it only matters if set
        // before the response arrives.
        this.skipCodeErrLog = true;
        return this;
    }

    @Override
    final void onResponseData(Call<?> call, final String responseData, final long reqDuration) throws Exception {
        // Parse exceptions propagate to BaseHttpCallBack.onResponse, which reports them as an
        // internal error.
        IExceptionLog data = (IExceptionLog) GsonUtil.fromJsonMayException(responseData, type);
        // A null parse result is reported with the raw body appended.
        if (data == null) {
            onError("Data empty ! " + responseData);
        } else {
            String requestPath = CallUtil.getRequestPath(call);
            ReqErrHelper.recordRespDataLog(data, responseData, reqDuration, requestPath, skipCodeErrLog);

            boolean isDfResponse = data instanceof DFResponse;

            // 如果存在data字段就将json数据注入
            if (isDfResponse) {
                DFResponse response = (DFResponse) data;
                Object resultData = response.getResult().getData();
                if (resultData instanceof IRawJson) {
                    ((IRawJson) resultData).setRawJson(responseData);
                }

                // Runs regardless of autoShowError. The message stored here is visible only while
                // onSuccess or onError runs, because the base class clears it in its finally
                // block.
                if (response.getCode() == 500 && SubCodeUtil.getLevel(response.getSubCode()) >= 4) {
                    // 设置UI 层主动展示的错误信息
                    DFCacheHelper.setErrorMsg(response.getMsg());
                    WorkOrderBean workOrderBean = WorkOrderUtil.buildWorkOrderBean(call, requestPath, response);
                    WorkOrderUtil.showWorkOrderDialog(this.context, workOrderBean);
                }
            }

            if (autoShowError && isDfResponse) {
                DFResponse response = (DFResponse) data;

                if (response.getCode() == 200) {
                    onSuccess((T) data);
                } else {
                    String errorMsg = ResponseUtil.error(response);
                    // Speech and the dialog split by level: a 500 with level 3 is spoken and
                    // toasted, while one with level 5 gets the dialog and a toast but no speech.
                    if (response.getCode() == 500 && SubCodeUtil.getLevel(response.getSubCode()) < 4) {
                        DFSpeeckUtil.speeck(errorMsg);
                    }
                    DFToast.toast(errorMsg);
                    onError(errorMsg);
                }
            } else {
                onSuccess((T) data);
            }
        }
    }

    @Override
    public IManagerRequest getRequestTag() {
        return mRequestTag;
    }

}
