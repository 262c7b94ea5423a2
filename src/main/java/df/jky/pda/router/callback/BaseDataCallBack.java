/*
 * Base for result callbacks. Subclasses must implement onSuccess, while onFail and onComplete do
 * nothing unless overridden. The fields are plain slots for extra failure details and an abort
 * flag. They start as null and false, and only the code that fills them gives them meaning.
 */
package df.jky.pda.router.callback;

/**
 * 数据回调基类：成功、失败、完成，以及失败时可一并带回的提示信息、contextId、subCode
 */
public abstract class BaseDataCallBack<T> {

    private String message;
    private String errorMessage;
    private String contextId;
    private String subCode;
    /**
     * 是否中止后续流程
     */
    private boolean abortProcess;

    /**
     * The parameter is final, so a lambda or anonymous class inside an override can use it.
     */
    public abstract void onSuccess(final T data);

    /**
     * Empty by default, so a failure is dropped silently unless a subclass overrides this.
     */
    public void onFail(String msg) {
    }

    public void onComplete() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    /**
     * Starts false; nothing in this class reads it.
     */
    public boolean isAbortProcess() {
        return abortProcess;
    }

    public void setAbortProcess(boolean abortProcess) {
        this.abortProcess = abortProcess;
    }
}
