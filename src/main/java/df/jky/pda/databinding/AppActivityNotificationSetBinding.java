/*
 * Declares the typed data-binding surface for the app_activity_notification_set layout: two views
 * held as final fields and two bindable variables, a NotificationSetVo and a
 * NotificationSetActivity. The setters are abstract, and a concrete subclass implements them to
 * update the views. The static inflate and bind methods all pass into ViewDataBinding with this
 * layout id. They differ only in whether the caller supplies the binding component or the default
 * one from DataBindingUtil is used.
 */
package df.jky.pda.databinding;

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

import df.jky.pda.R;
import df.jky.pda.activity.NotificationSetActivity;
import df.jky.pda.bean.NotificationSetVo;

public abstract class AppActivityNotificationSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutSpeechSpeed;

  @NonNull
  public final TextView toastStyle;

  /**
   * Current variable values. The getters read them, and the subclass reads them when refreshing
   * views; the subclass setters write them.
   */
  @Bindable
  protected NotificationSetVo mVo;

  @Bindable
  protected NotificationSetActivity mActivity;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may register
   * for change callbacks; the subclass passes 1, for the vo.
   */
  protected AppActivityNotificationSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutSpeechSpeed, TextView toastStyle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSpeechSpeed = layoutSpeechSpeed;
    this.toastStyle = toastStyle;
  }

  public abstract void setVo(@Nullable NotificationSetVo vo);

  @Nullable
  public NotificationSetVo getVo() {
    return mVo;
  }

  public abstract void setActivity(@Nullable NotificationSetActivity activity);

  @Nullable
  public NotificationSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static AppActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument overload; attachToRoot is
    // forwarded to the base inflation rather than handled here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppActivityNotificationSetBinding>inflateInternal(inflater, R.layout.app_activity_notification_set, root, attachToRoot, component);
  }

  @NonNull
  public static AppActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppActivityNotificationSetBinding>inflateInternal(inflater, R.layout.app_activity_notification_set, null, false, component);
  }

  public static AppActivityNotificationSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppActivityNotificationSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that has already been inflated from this layout, using the given component, and
    // casts the result to this binding type.
    return (AppActivityNotificationSetBinding)bind(component, view, R.layout.app_activity_notification_set);
  }
}
