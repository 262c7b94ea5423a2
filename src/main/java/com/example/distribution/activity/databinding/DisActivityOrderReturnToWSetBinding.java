/*
 * Declares the data-binding type for the dis_activity_order_return_to_w_set layout. It holds final
 * view fields plus two bindable variables, mVo and mActivity, that the layout's expressions can
 * read. Subclasses implement setVo and setActivity, while getVo and getActivity simply return the
 * stored fields. The static inflate and bind methods pass the layout ID to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent().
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
import com.example.distribution.aftersale.activity.OrderReturnToWarehouseSetActivity;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityOrderReturnToWSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnCamera;

  @NonNull
  public final ToggleButton btnMultiplePositions;

  @NonNull
  public final ToggleButton btnVideoFunction;

  @NonNull
  public final TextView cameraPosition;

  @NonNull
  public final LinearLayout cameraPositionLayout;

  @NonNull
  public final TextView cameraType;

  @NonNull
  public final LinearLayout cameraTypeLayout;

  @NonNull
  public final LinearLayout layoutCameraAisle;

  @NonNull
  public final LinearLayout layoutCameraVideoPosition;

  @NonNull
  public final TextView returnType;

  @NonNull
  public final TextView tvCameraAisle;

  @NonNull
  public final TextView tvCameraVideoPosition;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final GroupRecyclerView voiceRecyclerView;

  /**
   * Read by the layout's expressions; it stays null until setVo is called, and getVo returns it
   * unchanged.
   */
  @Bindable
  protected OrderReturnToWarehouseSetVo mVo;

  /**
   * Same pattern as mVo: null until setActivity is called, and getActivity returns it unchanged.
   */
  @Bindable
  protected OrderReturnToWarehouseSetActivity mActivity;

  /**
   * Protected, so instances come only from subclasses through the static inflate and bind methods.
   * The first three arguments go to ViewDataBinding, and the view fields are each assigned once
   * here.
   */
  protected DisActivityOrderReturnToWSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnCamera, ToggleButton btnMultiplePositions,
      ToggleButton btnVideoFunction, TextView cameraPosition, LinearLayout cameraPositionLayout,
      TextView cameraType, LinearLayout cameraTypeLayout, LinearLayout layoutCameraAisle,
      LinearLayout layoutCameraVideoPosition, TextView returnType, TextView tvCameraAisle,
      TextView tvCameraVideoPosition, TextView tvPreview, GroupRecyclerView voiceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.btnMultiplePositions = btnMultiplePositions;
    this.btnVideoFunction = btnVideoFunction;
    this.cameraPosition = cameraPosition;
    this.cameraPositionLayout = cameraPositionLayout;
    this.cameraType = cameraType;
    this.cameraTypeLayout = cameraTypeLayout;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.returnType = returnType;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvPreview = tvPreview;
    this.voiceRecyclerView = voiceRecyclerView;
  }

  /**
   * Abstract here; getVo reads mVo directly, so a value passed here is returned by getVo only if
   * the implementation stores it in that field.
   */
  public abstract void setVo(@Nullable OrderReturnToWarehouseSetVo vo);

  @Nullable
  public OrderReturnToWarehouseSetVo getVo() {
    return mVo;
  }

  /**
   * Abstract like setVo; getActivity reads mActivity directly rather than any value kept
   * elsewhere.
   */
  public abstract void setActivity(@Nullable OrderReturnToWarehouseSetActivity activity);

  @Nullable
  public OrderReturnToWarehouseSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityOrderReturnToWSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; when attachToRoot is true, the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityOrderReturnToWSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout identified by the layout ID and returns its binding,
    // cast to this type.
    return ViewDataBinding.<DisActivityOrderReturnToWSetBinding>inflateInternal(inflater, R.layout.dis_activity_order_return_to_w_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityOrderReturnToWSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityOrderReturnToWSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the result is detached and the caller must add its root.
    return ViewDataBinding.<DisActivityOrderReturnToWSetBinding>inflateInternal(inflater, R.layout.dis_activity_order_return_to_w_set, null, false, component);
  }

  @NonNull
  public static DisActivityOrderReturnToWSetBinding bind(@NonNull View view) {
    // Binds an existing view with the default component; the view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityOrderReturnToWSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID tells ViewDataBinding.bind which binding to create for the view.
    return (DisActivityOrderReturnToWSetBinding)bind(component, view, R.layout.dis_activity_order_return_to_w_set);
  }
}
