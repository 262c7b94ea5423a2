package df.jky.pda.router.net;

import android.text.TextUtils;

import df.jky.pda.router.net.log.IExceptionLog;
import df.jky.pda.router.util.ContextHolder;

/**
 * 服务端统一返回格式：
 * {"code": 200, "msg": "...", "subCode": "...", "result": {"data": ..., "contextId": "..."}}
 * code 为 200 表示成功
 */
public class DFResponse<T> implements IExceptionLog {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private String subCode;
    private DFResponseResult<T> result;

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    /**
     * Never null: a response without a result node gets an empty one, so getResult().getData() and
     * getResult().getContextId() give null instead of throwing.
     */
    public DFResponseResult<T> getResult() {
        if (result == null) {
            result = new DFResponseResult<>();
        }
        return result;
    }

    public void setResult(DFResponseResult<T> result) {
        this.result = result;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String getContextId() {
        return result == null ? null : result.getContextId();
    }

    /**
     * 错误信息后拼接 contextId, 无 contextId 时只返回错误信息
     */
    public String getMsgAndContextId() {
        String contextId = getContextId();
        String message = msg == null ? "" : msg;
        if (TextUtils.isEmpty(contextId)) {
            return message;
        }
        return message + ContextHolder.getString(R.string.util_context_id) + contextId;
    }
}
