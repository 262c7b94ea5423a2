/*
 * Narrows BaseDataCallBack so each subclass must implement onSuccess with typed data.
 */
package df.jky.pda.router.callback;

/**
 * @describe  return值带有泛型的回调  调用DataCallBack时必须指明泛型类别
 * DataCallBack是BaseDataCallBack的扩展
 * 处理数据成功时，可以根据需要加入其他处理
 **/
public abstract class DataCallBack <T> extends BaseDataCallBack<T> {

    @Override
    public abstract void onSuccess(final T data);
}
