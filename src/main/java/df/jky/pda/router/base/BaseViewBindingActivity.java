/*
 * Places a subclass's ViewBinding inside the shared base frame with its title area. setContentView
 * inflates the frame, initialises the title, gets the binding by reflection, inserts its root into
 * the content container and then sets the frame as the activity content. Unlike the DataBinding
 * variant, the binding class is found by walking up the class hierarchy. The type argument may
 * therefore sit on an intermediate superclass. renderUi is final and returns 0.
 */
package df.jky.pda.router.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;
import df.jky.pda.router.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 为子类构造模板式ViewBinding视图方案
 */
public abstract class BaseViewBindingActivity<VB extends ViewBinding> extends BaseActivity {
    
    public VB viewBinding;

    @Override
    public final int renderUi() {
        return 0;
    }

    @Override
    public void setContentView(final int layoutResId) {

        ViewGroup mContentView = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.router_activity_base, (ViewGroup) getWindow().getDecorView(), false);
        initTitle(mContentView);
        ViewGroup mBaseContentView = (ViewGroup) mContentView.findViewById(R.id.router_activity_base_content);

        viewBinding = initViewViewBinding();
        if (viewBinding != null) {
            // Index 0 puts the binding root before any children that the base layout already holds
            // in the container.
            mBaseContentView.addView(viewBinding.getRoot(), 0);
        } else LogUtil.e("ViewBinding Err!");

        // Uses the View overload of the parent class, so there is no recursion.
        super.setContentView(mContentView);
    }


    /**
     * Starts at the immediate generic superclass and climbs. For each parameterized level it
     * returns the first type argument whose static inflate(LayoutInflater) succeeds. Example: A
     * extends Mid, and Mid extends BaseViewBindingActivity<ActXBinding>. Mid is a plain Class and
     * is skipped, then Mid's generic superclass yields ActXBinding.inflate. A class whose lookup
     * or call fails is skipped. The result is null when nothing matches.
     */
    private VB initViewViewBinding() {
        Type superclass = getClass().getGenericSuperclass();
        Class vbcls = getClass();
        while ((vbcls = vbcls.getSuperclass()) != null) {
            //向上转型
            if (superclass instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superclass;
                for (Type type : p.getActualTypeArguments()) {
                    if (type == null) {
                        continue;
                    }
                    Class<VB> cls = (Class<VB>) type;
                    Method method = null;
                    try {
                        method = cls.getMethod("inflate", LayoutInflater.class);
                        //noinspection unchecked
                        return (VB) method.invoke(null, getLayoutInflater());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            superclass = vbcls.getGenericSuperclass();
        }
        return null;
    }

    @Override
    public BasePresenter<?> getPresenter() {
        return new BasePresenterImpl();
    }

}
