/*
 * Declares the data-binding type for sv_activity_order_for_goods_set: a document-type row and its
 * text, plus two bindable variables, the activity and an OrderForGoodsSetBean. The static inflate
 * and bind helpers pass that layout id to ViewDataBinding and cast the binding it returns. The
 * abstract setters leave it to a concrete subclass how each variable reaches the views, while the
 * getters return whatever value is stored in the protected fields.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean;

public abstract class SvActivityOrderForGoodsSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutDocumentType;

  @NonNull
  public final TextView tvDocumentType;

  /**
   * Backing field for setActivity, read by getActivity; it is protected so that the concrete
   * subclass can write it.
   */
  @Bindable
  protected OrderForGoodsSetActivity mActivity;

  /**
   * Backing field for setBean, read by getBean; it stays null until a bean is set.
   */
  @Bindable
  protected OrderForGoodsSetBean mBean;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its observable-field tracking from
   * it.
   */
  protected SvActivityOrderForGoodsSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutDocumentType, TextView tvDocumentType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutDocumentType = layoutDocumentType;
    this.tvDocumentType = tvDocumentType;
  }

  public abstract void setActivity(@Nullable OrderForGoodsSetActivity activity);

  @Nullable
  public OrderForGoodsSetActivity getActivity() {
    return mActivity;
  }

  public abstract void setBean(@Nullable OrderForGoodsSetBean bean);

  @Nullable
  public OrderForGoodsSetBean getBean() {
    return mBean;
  }

  @NonNull
  public static SvActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SvActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that takes an explicit component; inflateInternal inflates the layout
    // and returns its binding.
    return ViewDataBinding.<SvActivityOrderForGoodsSetBinding>inflateInternal(inflater, R.layout.sv_activity_order_for_goods_set, root, attachToRoot, component);
  }

  @NonNull
  public static SvActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SvActivityOrderForGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<SvActivityOrderForGoodsSetBinding>inflateInternal(inflater, R.layout.sv_activity_order_for_goods_set, null, false, component);
  }

  public static SvActivityOrderForGoodsSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SvActivityOrderForGoodsSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from sv_activity_order_for_goods_set, since the
    // binding is chosen by that layout id.
    return (SvActivityOrderForGoodsSetBinding)bind(component, view, R.layout.sv_activity_order_for_goods_set);
  }
}
