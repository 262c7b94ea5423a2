/*
 * Wraps a subclass's DataBinding layout in the shared base frame with its title area.
 * setContentView inflates the base frame, sets up the title, then calls the static inflate of the
 * binding class given as the subclass's type argument, attaching its root to the content
 * container. The passed layoutResId is not used: the layout comes from the binding class. It
 * supplies an empty presenter and a renderUi of 0.
 */
package df.jky.pda.router.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import df.jky.pda.router.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 为子类构造模板式DataBinding视图方案
 */
public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivity {
    //当前子类View的Layout拿到这个封装好的BaseLayout中
    protected T mBinding;

    @Override
    public void setContentView(int layoutResId) {
        ViewGroup mContentView = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.router_activity_base, (ViewGroup) getWindow().getDecorView(), false);
        initTitle(mContentView);
        ViewGroup content = (ViewGroup) mContentView.findViewById(R.id.router_activity_base_content);
        // The type argument must be declared on the immediate superclass; a raw or non-generic
        // direct superclass yields a plain Class and stops setup here.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        Method method;
        try {
            method = ((Class) type).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // inflate is static, so the target is null; attachToParent true puts the binding root
            // inside content. On failure mBinding stays null but the base frame is still shown.
            mBinding = (T) method.invoke(null, getLayoutInflater(), content, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls the View overload, so this does not recurse into this method.
        setContentView(mContentView);
    }

    @Override
    public BasePresenter<?> getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected int renderUi() {
        return 0;
    }
}
