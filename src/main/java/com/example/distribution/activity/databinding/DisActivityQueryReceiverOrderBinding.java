/*
 * Holds typed references to the six views of the dis_activity_query_receiver_order layout and
 * offers static factories that either inflate that layout or attach to a root that is already
 * inflated. Every inflate and bind overload ends in the ViewDataBinding helpers with this layout
 * id. The overloads without a component argument pass DataBindingUtil's default component. The
 * class is abstract, so the object returned is whatever ViewDataBinding subclass those helpers
 * create for the layout.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;

public abstract class DisActivityQueryReceiverOrderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton commit;

  @NonNull
  public final TextView operator;

  @NonNull
  public final ImageView query;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeFrom;

  /**
   * Each view field is final and set only here. The superclass gets the root view and the number
   * of observable local fields it must track.
   */
  protected DisActivityQueryReceiverOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton commit, TextView operator, ImageView query,
      RecyclerView recyclerView, TextView timeEnd, TextView timeFrom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commit = commit;
    this.operator = operator;
    this.query = query;
    this.recyclerView = recyclerView;
    this.timeEnd = timeEnd;
    this.timeFrom = timeFrom;
  }

  @NonNull
  public static DisActivityQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one, then follows the same
    // path as the explicit-component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the shared generic helper return this binding type directly.
    return ViewDataBinding.<DisActivityQueryReceiverOrderBinding>inflateInternal(inflater, R.layout.dis_activity_query_receiver_order, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root has no parent-derived layout
    // params until the caller adds it somewhere.
    return ViewDataBinding.<DisActivityQueryReceiverOrderBinding>inflateInternal(inflater, R.layout.dis_activity_query_receiver_order, null, false, component);
  }

  public static DisActivityQueryReceiverOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityQueryReceiverOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the shared bind helper returns the general ViewDataBinding type.
    // The view passed in must be the root of this layout.
    return (DisActivityQueryReceiverOrderBinding)bind(component, view, R.layout.dis_activity_query_receiver_order);
  }
}
