/*
 * An empty presenter returned by base activities whose subclasses need no presenter logic.
 */
package df.jky.pda.router.base;

/**
 * 重要：
 * 1.自身继承这个presenterImpl用于不需要实现presenter里的任何方法，只继承basePresenter的Activity、Fragment
 * 2.目的是为了给getPresenter一个空实现，就不用在每个Activity或者Fragment自己new一个内部空实现
 */
public class BasePresenterImpl extends BasePresenter<AppBaseView> {

    @Override
    public void init() {

    }
}
