package df.jky.pda.router.callback;

/**
 * 退款校验回调：在 CallBack 基础上增加"重试"
 */
public abstract class RefundCallBack<T> extends CallBack<T> {

    /**
     * 校验失败后用户选择重试
     */
    public void onRetry() {
    }
}
