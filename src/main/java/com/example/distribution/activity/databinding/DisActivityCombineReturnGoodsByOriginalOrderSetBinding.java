/*
 * Declares the data-bound layout used with CombineReturnGoodsByOriginalOrderSetActivity. It
 * exposes seven typed views and three bindable variables: the return-goods settings bean, the
 * handling activity and a nullable Boolean flag. Variables are assigned through abstract setters
 * implemented by a subclass, while the getters simply read the protected fields. Every inflate and
 * bind overload resolves to the ViewDataBinding helpers with this layout's id. The overloads
 * without a component argument pass the default component from DataBindingUtil.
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
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderSetActivity;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;

public abstract class DisActivityCombineReturnGoodsByOriginalOrderSetBinding extends
    ViewDataBinding {
  @NonNull
  public final LinearLayout layoutPositionJump;

  @NonNull
  public final TextView positionSwitchTypeName;

  @NonNull
  public final TextView scanGoodsTypeName;

  @NonNull
  public final TextView showTypeName;

  @NonNull
  public final TextView tvAssignPosition;

  @NonNull
  public final TextView tvCarContent;

  @NonNull
  public final TextView tvPaneSize;

  /**
   * Bindable fields start as null, since the constructor sets only the view fields.
   */
  @Bindable
  protected CombineReturnGoodsSetBean mConfig;

  @Bindable
  protected CombineReturnGoodsByOriginalOrderSetActivity mHandler;

  /**
   * Boxed Boolean, so getIsStoreAccurate returns null until a value has been set.
   */
  @Bindable
  protected Boolean mIsStoreAccurate;

  /**
   * View arguments arrive already resolved. The first three arguments are handed unchanged to
   * ViewDataBinding.
   */
  protected DisActivityCombineReturnGoodsByOriginalOrderSetBinding(Object _bindingComponent,
      View _root, int _localFieldCount, LinearLayout layoutPositionJump,
      TextView positionSwitchTypeName, TextView scanGoodsTypeName, TextView showTypeName,
      TextView tvAssignPosition, TextView tvCarContent, TextView tvPaneSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutPositionJump = layoutPositionJump;
    this.positionSwitchTypeName = positionSwitchTypeName;
    this.scanGoodsTypeName = scanGoodsTypeName;
    this.showTypeName = showTypeName;
    this.tvAssignPosition = tvAssignPosition;
    this.tvCarContent = tvCarContent;
    this.tvPaneSize = tvPaneSize;
  }

  /**
   * Abstract, like the other two setters, so calling it on this type runs the subclass
   * implementation. getConfig then reports mConfig.
   */
  public abstract void setConfig(@Nullable CombineReturnGoodsSetBean config);

  @Nullable
  public CombineReturnGoodsSetBean getConfig() {
    return mConfig;
  }

  public abstract void setHandler(
      @Nullable CombineReturnGoodsByOriginalOrderSetActivity handler);

  @Nullable
  public CombineReturnGoodsByOriginalOrderSetActivity getHandler() {
    return mHandler;
  }

  public abstract void setIsStoreAccurate(@Nullable Boolean isStoreAccurate);

  @Nullable
  public Boolean getIsStoreAccurate() {
    return mIsStoreAccurate;
  }

  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the four-argument inflate below, which is the one that performs
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The library helper applies root and attachToRoot itself, so no manual addView is needed
    // here.
    return ViewDataBinding.<DisActivityCombineReturnGoodsByOriginalOrderSetBinding>inflateInternal(inflater, R.layout.dis_activity_combine_return_goods_by_original_order_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached form with no parent and no attach, which leaves placing getRoot to the caller.
    return ViewDataBinding.<DisActivityCombineReturnGoodsByOriginalOrderSetBinding>inflateInternal(inflater, R.layout.dis_activity_combine_return_goods_by_original_order_set, null, false, component);
  }

  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding bind(@NonNull View view) {
    // Delegates with the default component, so bind(view) and bind(view, null) differ only when a
    // default has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombineReturnGoodsByOriginalOrderSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the inherited bind which layout the view belongs to. The cast narrows
    // its general result to this type.
    return (DisActivityCombineReturnGoodsByOriginalOrderSetBinding)bind(component, view, R.layout.dis_activity_combine_return_goods_by_original_order_set);
  }
}
