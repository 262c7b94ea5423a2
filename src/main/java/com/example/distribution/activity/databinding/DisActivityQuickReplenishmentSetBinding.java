/*
 * Declares the binding for the dis_activity_quick_replenishment_set layout, whose one bindable
 * variable is a QuickReplenishmentSetBean kept in mConfig. setConfig is abstract, so the subclass
 * decides how the bean is observed and when views refresh; getConfig only reads the field. The
 * static inflate and bind overloads come in pairs: the ones without a component argument supply
 * DataBindingUtil's default component. All of them end in the ViewDataBinding helpers for this
 * layout id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.cache.QuickReplenishmentSetBean;

public abstract class DisActivityQuickReplenishmentSetBinding extends ViewDataBinding {
  @Bindable
  protected QuickReplenishmentSetBean mConfig;

  protected DisActivityQuickReplenishmentSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Accepts null, which detaches the bean from the layout.
   */
  public abstract void setConfig(@Nullable QuickReplenishmentSetBean Config);

  @Nullable
  public QuickReplenishmentSetBean getConfig() {
    return mConfig;
  }

  @NonNull
  public static DisActivityQuickReplenishmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the explicit-component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityQuickReplenishmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DisActivityQuickReplenishmentSetBinding>inflateInternal(inflater, R.layout.dis_activity_quick_replenishment_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityQuickReplenishmentSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityQuickReplenishmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching. The caller must add the returned root to a
    // view tree itself.
    return ViewDataBinding.<DisActivityQuickReplenishmentSetBinding>inflateInternal(inflater, R.layout.dis_activity_quick_replenishment_set, null, false, component);
  }

  public static DisActivityQuickReplenishmentSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityQuickReplenishmentSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the shared helper returns the general ViewDataBinding type. The
    // view passed in must be the root of this layout.
    return (DisActivityQuickReplenishmentSetBinding)bind(component, view, R.layout.dis_activity_quick_replenishment_set);
  }
}
