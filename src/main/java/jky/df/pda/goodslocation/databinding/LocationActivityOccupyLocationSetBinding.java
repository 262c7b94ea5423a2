/*
 * Declares the data-binding contract for the location_activity_occupy_location_set layout: it
 * holds one bindable OccupyPositionSetVo that a concrete subclass fills through setVo. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that layout id.
 * Overloads without a component pass DataBindingUtil's default component, and the runtime returns
 * whatever concrete binding class it maps to the layout.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyPositionSetVo;

public abstract class LocationActivityOccupyLocationSetBinding extends ViewDataBinding {
  @Bindable
  protected OccupyPositionSetVo mVo;

  protected LocationActivityOccupyLocationSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVo(@Nullable OccupyPositionSetVo vo);

  @Nullable
  public OccupyPositionSetVo getVo() {
    return mVo;
  }

  @NonNull
  public static LocationActivityOccupyLocationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityOccupyLocationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, so root must then be non-null.
    return ViewDataBinding.<LocationActivityOccupyLocationSetBinding>inflateInternal(inflater, R.layout.location_activity_occupy_location_set, root, attachToRoot, component);
  }

  @NonNull
  public static LocationActivityOccupyLocationSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityOccupyLocationSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Never attaches, so the caller must add getRoot() to a parent itself.
    return ViewDataBinding.<LocationActivityOccupyLocationSetBinding>inflateInternal(inflater, R.layout.location_activity_occupy_location_set, null, false, component);
  }

  @NonNull
  public static LocationActivityOccupyLocationSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityOccupyLocationSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the runtime choose the concrete binding class for this view; the cast
    // relies on that class extending this one.
    return (LocationActivityOccupyLocationSetBinding)bind(component, view, R.layout.location_activity_occupy_location_set);
  }
}
