/*
 * Declares the typed view fields and the activity variable for the dis_activity_order_for_goods
 * data-binding layout, and leaves the variable setter to a concrete subclass. The static inflate
 * and bind methods go through ViewDataBinding, which builds the implementation registered for this
 * layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The view fields are set once in the constructor, and
 * mActivity changes only through setActivity.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;
import com.example.distribution.activity.orderforgoods.OrderForGoodsActivity;

import df.jky.pda.common.databinding.CommonViewMainBarcodeBinding;

public abstract class DisActivityOrderForGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView btnChangeBatch;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Keeps the underscore name, while the constructor parameter is layout2; in the shown
   * implementation it receives the view with id layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutBatch;

  @NonNull
  public final LinearLayout layoutCurrent;

  /**
   * This is a nested binding for an included layout, not a View, so its views are reached through
   * its own fields.
   */
  @NonNull
  public final CommonViewMainBarcodeBinding mainBarcodeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOutOrderNum;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final TextView tvRule;

  /**
   * Protected so that the subclass setter can write it; getActivity returns null until a value is
   * set.
   */
  @Bindable
  protected OrderForGoodsActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks and is forwarded to
   * ViewDataBinding; the shown implementation passes 0.
   */
  protected DisActivityOrderForGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assistUnit, TextView btnChangeBatch, AppCompatButton btnSubmit, ImageView ivGoodsPic,
      LinearLayout layout2, LinearLayout layoutBatch, LinearLayout layoutCurrent,
      CommonViewMainBarcodeBinding mainBarcodeLayout, RecyclerView recyclerView, TextView tvAllNum,
      TextView tvBatch, TextView tvCompany, TextView tvGoodsBarcode, TextView tvGoodsName,
      TextView tvGoodsNo, TextView tvOnLocation, TextView tvOrderNum, TextView tvOutOrderNum,
      TextView tvResetPosition, TextView tvRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assistUnit = assistUnit;
    this.btnChangeBatch = btnChangeBatch;
    this.btnSubmit = btnSubmit;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutBatch = layoutBatch;
    this.layoutCurrent = layoutCurrent;
    this.mainBarcodeLayout = mainBarcodeLayout;
    this.recyclerView = recyclerView;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvOnLocation = tvOnLocation;
    this.tvOrderNum = tvOrderNum;
    this.tvOutOrderNum = tvOutOrderNum;
    this.tvResetPosition = tvResetPosition;
    this.tvRule = tvRule;
  }

  /**
   * setVariable forwards the BR.activity variable here, so layout variables and direct calls end
   * up in the same place.
   */
  public abstract void setActivity(@Nullable OrderForGoodsActivity activity);

  /**
   * Returns whatever setActivity last stored, with no copy and no null check.
   */
  @Nullable
  public OrderForGoodsActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding class to
    // build; root and attachToRoot behave as they do for LayoutInflater.inflate.
    return ViewDataBinding.<DisActivityOrderForGoodsBinding>inflateInternal(inflater, R.layout.dis_activity_order_for_goods, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() itself.
    return ViewDataBinding.<DisActivityOrderForGoodsBinding>inflateInternal(inflater, R.layout.dis_activity_order_for_goods, null, false, component);
  }

  public static DisActivityOrderForGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityOrderForGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a dis_activity_order_for_goods layout, because the
    // layout id passed here selects which implementation is built.
    return (DisActivityOrderForGoodsBinding)bind(component, view, R.layout.dis_activity_order_for_goods);
  }
}
