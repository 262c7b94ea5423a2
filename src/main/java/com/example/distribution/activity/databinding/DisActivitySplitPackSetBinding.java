/*
 * Links the dis_activity_split_pack_set layout to one bindable SplitPackSetVo and exposes its
 * printTime text view. The static inflate and bind methods send this layout id to the
 * ViewDataBinding helpers. setVo is abstract, so a concrete subclass performs the store and
 * refresh. A caller inflates or binds, then calls setVo so the layout's expressions have a value;
 * until then getVo returns null.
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
import com.example.distribution.splitpack.vo.SplitPackSetVo;

public abstract class DisActivitySplitPackSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView printTime;

  /**
   * Read by getVo; it holds null until a value is assigned.
   */
  @Bindable
  protected SplitPackSetVo mVo;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then keeps the printTime
   * view found in that root.
   */
  protected DisActivitySplitPackSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView printTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.printTime = printTime;
  }

  /**
   * Accepts null; what happens to the layout then depends on the concrete implementation.
   */
  public abstract void setVo(@Nullable SplitPackSetVo vo);

  @Nullable
  public SplitPackSetVo getVo() {
    return mVo;
  }

  @NonNull
  public static DisActivitySplitPackSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySplitPackSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, inflateInternal adds the inflated layout to root.
    return ViewDataBinding.<DisActivitySplitPackSetBinding>inflateInternal(inflater, R.layout.dis_activity_split_pack_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivitySplitPackSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySplitPackSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisActivitySplitPackSetBinding>inflateInternal(inflater, R.layout.dis_activity_split_pack_set, null, false, component);
  }

  public static DisActivitySplitPackSetBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivitySplitPackSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast to this layout's
    // type.
    return (DisActivitySplitPackSetBinding)bind(component, view, R.layout.dis_activity_split_pack_set);
  }
}
