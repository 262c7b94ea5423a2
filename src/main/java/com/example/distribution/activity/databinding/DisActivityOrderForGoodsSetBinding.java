/*
 * Abstract binding for the dis_activity_order_for_goods_set layout. It holds the document-type row
 * and its text view, keeps the bean and activity variables, and offers static inflate and bind
 * entry points. Subclasses supply setBean and setActivity, and the getters return whatever those
 * setters stored. Every inflate and bind overload that takes no component passes the default
 * DataBindingComponent to its counterpart.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.activity.orderforgoods.OrderForGoodsSetActivity;
import com.example.distribution.bean.orderforgoods.OrderForGoodsSetBean;

public abstract class DisActivityOrderForGoodsSetBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutDocumentType;
    @NonNull
    public final TextView tvDocumentType;
    /**
     * Marked bindable so the variable id BR.bean refers to this property. Subclasses assign it.
     */
    @Bindable
    protected OrderForGoodsSetBean mBean;
    @Bindable
    protected OrderForGoodsSetActivity mActivity;

    protected DisActivityOrderForGoodsSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutDocumentType, TextView tvDocumentType) {
        // The local field count passed up sets how many observables a subclass can register.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutDocumentType = layoutDocumentType;
        this.tvDocumentType = tvDocumentType;
    }

    public abstract void setBean(@Nullable OrderForGoodsSetBean Bean);

    @Nullable
    public OrderForGoodsSetBean getBean() {
        return mBean;
    }

    public abstract void setActivity(@Nullable OrderForGoodsSetActivity Activity);

    @Nullable
    public OrderForGoodsSetActivity getActivity() {
        return mActivity;
    }

    @NonNull
    public static DisActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The four-argument overload does the actual
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // The layout id tells inflateInternal which layout to inflate and bind.
        return ViewDataBinding.<DisActivityOrderForGoodsSetBinding>inflateInternal(inflater, R.layout.dis_activity_order_for_goods_set, root, attachToRoot, component);
    }

    @NonNull
    public static DisActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
        // This form supplies no parent. The overload below inflates with a null root and false, so
        // the view is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DisActivityOrderForGoodsSetBinding>inflateInternal(inflater, R.layout.dis_activity_order_for_goods_set, null, false, component);
    }

    public static DisActivityOrderForGoodsSetBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisActivityOrderForGoodsSetBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout id lets the base bind create the matching binding for this view. The
        // result is cast to this type.
        return (DisActivityOrderForGoodsSetBinding)bind(component, view, R.layout.dis_activity_order_for_goods_set);
    }
}
