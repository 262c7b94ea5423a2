/*
 * Abstract data-binding base for the boxing settings layout. It holds the two text views, plus
 * three bindable variables: a settings value object, the hosting activity and a store-accurate
 * flag. The setters are abstract, and the getters only return the stored fields. Every inflate
 * overload ends in ViewDataBinding.inflateInternal, and both bind overloads end in
 * ViewDataBinding.bind. Each path uses the default binding component unless one is passed
 * explicitly.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.BoxingSetActivity;
import com.example.distribution.boxing.vo.BoxingSetVo;

public abstract class DisActivityBoxingSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignBoxType;

  @NonNull
  public final TextView printOrderType;

  /**
   * Nothing in this class writes these fields. They read as null until a setter implementation
   * stores a value.
   */
  @Bindable
  protected BoxingSetVo mVo;

  @Bindable
  protected BoxingSetActivity mActivity;

  /**
   * Boxed Boolean, so getStoreAccurate can return null, which differs from false.
   */
  @Bindable
  protected Boolean mStoreAccurate;

  protected DisActivityBoxingSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignBoxType, TextView printOrderType) {
    // The local field count is passed to ViewDataBinding, which uses it to size its tracking of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.assignBoxType = assignBoxType;
    this.printOrderType = printOrderType;
  }

  public abstract void setVo(@Nullable BoxingSetVo vo);

  @Nullable
  public BoxingSetVo getVo() {
    return mVo;
  }

  public abstract void setActivity(@Nullable BoxingSetActivity activity);

  @Nullable
  public BoxingSetActivity getActivity() {
    return mActivity;
  }

  public abstract void setStoreAccurate(@Nullable Boolean storeAccurate);

  @Nullable
  public Boolean getStoreAccurate() {
    return mStoreAccurate;
  }

  @NonNull
  public static DisActivityBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent(), so callers never
    // have to choose a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type of inflateInternal, which inflates the
    // boxing settings layout into root according to attachToRoot.
    return ViewDataBinding.<DisActivityBoxingSetBinding>inflateInternal(inflater, R.layout.dis_activity_boxing_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityBoxingSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach leave the inflated view unattached. The caller must place
    // getRoot() itself.
    return ViewDataBinding.<DisActivityBoxingSetBinding>inflateInternal(inflater, R.layout.dis_activity_boxing_set, null, false, component);
  }

  public static DisActivityBoxingSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityBoxingSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the boxing settings layout, whose id is passed
    // so the matching binding is produced.
    return (DisActivityBoxingSetBinding)bind(component, view, R.layout.dis_activity_boxing_set);
  }
}
