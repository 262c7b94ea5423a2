/*
 * Declares the data-binding type for the sv_activity_order_for_goods layout: view fields for goods
 * details, order counts, a list and a submit button, an included main-barcode binding, and one
 * bindable activity variable. Instances come from the inflate and bind helpers, which pass the
 * layout id to ViewDataBinding and cast the binding it returns. A concrete subclass such as
 * SvActivityOrderForGoodsBindingImpl fills the fields through the protected constructor and
 * implements setActivity, and getActivity returns the stored value.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.OrderForGoodsActivity;
import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.databinding.CommonViewMainBarcodeBinding;

public abstract class SvActivityOrderForGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Set from the constructor parameter named layout, which holds the view bound to the layout id.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * A nested binding for an included layout rather than a view.
   */
  @NonNull
  public final CommonViewMainBarcodeBinding mainBarcodeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOutOrderNum;

  @NonNull
  public final TextView tvRule;

  /**
   * Backing field for setActivity, read by getActivity; it is protected so that the subclass can
   * assign it directly.
   */
  @Bindable
  protected OrderForGoodsActivity mActivity;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
   * it.
   */
  protected SvActivityOrderForGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assistUnit, AppCompatButton btnSubmit, ImageView ivGoodsPic, LinearLayout layout,
      CommonViewMainBarcodeBinding mainBarcodeLayout, RecyclerView recyclerView, TextView tvAllNum,
      TextView tvCompany, TextView tvGoodsBarcode, TextView tvGoodsName, TextView tvGoodsNo,
      TextView tvOrderNum, TextView tvOutOrderNum, TextView tvRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assistUnit = assistUnit;
    this.btnSubmit = btnSubmit;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout;
    this.mainBarcodeLayout = mainBarcodeLayout;
    this.recyclerView = recyclerView;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvOrderNum = tvOrderNum;
    this.tvOutOrderNum = tvOutOrderNum;
    this.tvRule = tvRule;
  }

  /**
   * Abstract, so the concrete binding decides whether setting the activity refreshes any views.
   */
  public abstract void setActivity(@Nullable OrderForGoodsActivity activity);

  @Nullable
  public OrderForGoodsActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static SvActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SvActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns its binding; attachToRoot is handled as
    // in LayoutInflater.
    return ViewDataBinding.<SvActivityOrderForGoodsBinding>inflateInternal(inflater, R.layout.sv_activity_order_for_goods, root, attachToRoot, component);
  }

  @NonNull
  public static SvActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent and attachToRoot false, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SvActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SvActivityOrderForGoodsBinding>inflateInternal(inflater, R.layout.sv_activity_order_for_goods, null, false, component);
  }

  public static SvActivityOrderForGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SvActivityOrderForGoodsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind picks the binding registered for this layout id, so the view must come
    // from sv_activity_order_for_goods or the cast fails.
    return (SvActivityOrderForGoodsBinding)bind(component, view, R.layout.sv_activity_order_for_goods);
  }
}
