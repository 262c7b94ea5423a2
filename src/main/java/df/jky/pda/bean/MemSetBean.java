/*
 * Holds the device authorization answer and, through IExceptionLog, reports its code, sub-code,
 * context id and success from its own fields.
 */
package df.jky.pda.bean;

import df.jky.pda.router.net.log.IExceptionLog;

/**
 * Answer of the device authorization request: code, message and whether this device is authorized.
 */
public class MemSetBean implements IExceptionLog {
    /**
     * subCode and contextId have no setters, so only a reflective parser or this class fills them.
     */
    private String subCode;
    private String contextId;
    private int code;
    private String msg;
    private boolean result;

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

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String getSubCode() {
        return subCode;
    }

    /**
     * Success means code 200 only; result is a separate flag that must be read on its own.
     */
    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String getContextId() {
        return contextId;
    }
}
