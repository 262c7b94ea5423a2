package df.jky.pda.router.callback;

/**
 * 通用业务回调：onSuccess 必须实现，onFail / onComplete 按需重写
 */
public abstract class CallBack<T> extends BaseDataCallBack<T> {
}
