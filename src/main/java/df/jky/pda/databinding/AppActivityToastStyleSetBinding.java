/*
 * Declares the data-binding surface for the app_activity_toast_style_set layout: six views reached
 * by ID and a bindable ToastStyleSetVo held in mVo. Callers obtain an instance through inflate or
 * bind, which hand off to ViewDataBinding with the default binding component unless one is passed.
 * They then call setVo, which subclasses implement to store the Vo and schedule a rebind. getVo
 * returns whatever was last set, or null before any setVo.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.R;
import df.jky.pda.bean.ToastStyleSetVo;

@SuppressWarnings("all")
public abstract class AppActivityToastStyleSetBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout gravityBottom;

    @NonNull
    public final LinearLayout gravityCenter;

    @NonNull
    public final LinearLayout gravityTop;

    @NonNull
    public final TextView setDuration;

    @NonNull
    public final TextView setTextColor;

    @NonNull
    public final AppCompatButton testToast;

    /**
     * Kept protected so the implementing subclass can read it while binding; it stays null until
     * setVo runs.
     */
    @Bindable
    protected ToastStyleSetVo mVo;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to track; the view
     * arguments arrive already resolved from the inflated layout.
     */
    protected AppActivityToastStyleSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              LinearLayout gravityBottom, LinearLayout gravityCenter, LinearLayout gravityTop,
                                              TextView setDuration, TextView setTextColor, AppCompatButton testToast) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gravityBottom = gravityBottom;
        this.gravityCenter = gravityCenter;
        this.gravityTop = gravityTop;
        this.setDuration = setDuration;
        this.setTextColor = setTextColor;
        this.testToast = testToast;
    }

    public abstract void setVo(@Nullable ToastStyleSetVo vo);

    @Nullable
    public ToastStyleSetVo getVo() {
        return mVo;
    }

    @NonNull
    public static AppActivityToastStyleSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityToastStyleSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates app_activity_toast_style_set and builds its binding; the cast
        // narrows the general ViewDataBinding result to this class.
        return (AppActivityToastStyleSetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_activity_toast_style_set, root, attachToRoot, component);
    }

    @NonNull
    public static AppActivityToastStyleSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityToastStyleSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AppActivityToastStyleSetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_activity_toast_style_set, null, false, component);
    }

    @NonNull
    public static AppActivityToastStyleSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityToastStyleSetBinding bind(@NonNull View view, @Nullable Object component) {
        // Reuses ViewDataBinding's static bind with this layout's id, then narrows the result to
        // this class.
        return (AppActivityToastStyleSetBinding) bind(component, view, R.layout.app_activity_toast_style_set);
    }
}
