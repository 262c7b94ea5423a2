/*
 * Declares the data-binding contract for the return-by-summary settings layout: five views, plus
 * two bindable variables, a ReturnBySummarySetBean as config and the ReturnBySummarySetActivity as
 * handler. Every inflate and bind overload passes the layout id to ViewDataBinding's internal
 * helpers. The overloads without a component argument fill it in from
 * DataBindingUtil.getDefaultComponent. The setters are abstract, so a concrete subclass decides
 * how setting config or handler updates the views, while the getters here only return the stored
 * fields.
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
import com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity;
import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;

public abstract class DisActivityReturnBySummarySetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutPositionJump;

  @NonNull
  public final TextView positionSwitchTypeName;

  @NonNull
  public final TextView scanGoodsTypeName;

  @NonNull
  public final TextView showTypeName;

  @NonNull
  public final TextView tvPaneSize;

  /**
   * Null until setConfig stores a value, so getConfig returns null before then.
   */
  @Bindable
  protected ReturnBySummarySetBean mConfig;

  /**
   * Holds the activity as the handler; null until setHandler is called.
   */
  @Bindable
  protected ReturnBySummarySetActivity mHandler;

  /**
   * The component, root and local field count go straight to ViewDataBinding; the five views are
   * stored as final fields.
   */
  protected DisActivityReturnBySummarySetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutPositionJump, TextView positionSwitchTypeName,
      TextView scanGoodsTypeName, TextView showTypeName, TextView tvPaneSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutPositionJump = layoutPositionJump;
    this.positionSwitchTypeName = positionSwitchTypeName;
    this.scanGoodsTypeName = scanGoodsTypeName;
    this.showTypeName = showTypeName;
    this.tvPaneSize = tvPaneSize;
  }

  public abstract void setConfig(@Nullable ReturnBySummarySetBean config);

  @Nullable
  public ReturnBySummarySetBean getConfig() {
    return mConfig;
  }

  public abstract void setHandler(@Nullable ReturnBySummarySetActivity handler);

  @Nullable
  public ReturnBySummarySetActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static DisActivityReturnBySummarySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityReturnBySummarySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through inflateInternal with this layout's id, so the result is typed as this
    // binding.
    return ViewDataBinding.<DisActivityReturnBySummarySetBinding>inflateInternal(inflater, R.layout.dis_activity_return_by_summary_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityReturnBySummarySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityReturnBySummarySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and attach false, so the inflated view gets no parent layout params and is not
    // added anywhere.
    return ViewDataBinding.<DisActivityReturnBySummarySetBinding>inflateInternal(inflater, R.layout.dis_activity_return_by_summary_set, null, false, component);
  }

  public static DisActivityReturnBySummarySetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityReturnBySummarySetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast to this type using this layout's id.
    return (DisActivityReturnBySummarySetBinding)bind(component, view, R.layout.dis_activity_return_by_summary_set);
  }
}
