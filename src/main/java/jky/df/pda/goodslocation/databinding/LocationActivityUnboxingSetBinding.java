/*
 * Declares the data-binding class for the unboxing settings layout. It has one TextView field plus
 * two bindable variables: an UnBoxingConfigBean and the UnBoxingSettingActivity. The variables are
 * read through getters and written through abstract setters that a concrete subclass supplies. The
 * static factories never construct this class directly; they go through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.location_activity_unboxing_set and cast the result.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.UnBoxingSettingActivity;
import jky.df.pda.goodslocation.bean.UnBoxingConfigBean;

public abstract class LocationActivityUnboxingSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignBoxCodeType;

  /**
   * Backing field for the bean variable. getBean returns it directly, so it is null until
   * something assigns it.
   */
  @Bindable
  protected UnBoxingConfigBean mBean;

  @Bindable
  protected UnBoxingSettingActivity mActivity;

  /**
   * Protected: callers obtain instances from the inflate and bind factories, which pass the
   * default or a given binding component through to ViewDataBinding.
   */
  protected LocationActivityUnboxingSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView assignBoxCodeType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignBoxCodeType = assignBoxCodeType;
  }

  public abstract void setBean(@Nullable UnBoxingConfigBean bean);

  @Nullable
  public UnBoxingConfigBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable UnBoxingSettingActivity activity);

  @Nullable
  public UnBoxingSettingActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static LocationActivityUnboxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), so callers need not supply a binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityUnboxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocationActivityUnboxingSetBinding>inflateInternal(inflater, R.layout.location_activity_unboxing_set, root, attachToRoot, component);
  }

  @NonNull
  public static LocationActivityUnboxingSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityUnboxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationActivityUnboxingSetBinding>inflateInternal(inflater, R.layout.location_activity_unboxing_set, null, false, component);
  }

  public static LocationActivityUnboxingSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationActivityUnboxingSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, hence the cast. The layout id tells it which
    // binding class to create for view.
    return (LocationActivityUnboxingSetBinding)bind(component, view, R.layout.location_activity_unboxing_set);
  }
}
