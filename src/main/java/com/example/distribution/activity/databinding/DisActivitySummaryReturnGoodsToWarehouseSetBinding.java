/*
 * Declares the bindable surface of the return-goods-to-warehouse settings layout. It exposes nine
 * views with ids, among them a multiple-positions toggle, a position-jump container and several
 * text labels. It also holds three variables: a SummaryReturnGoodsSetBean config, the settings
 * activity as handler, and a nullable Boolean isStoreAccurate. A subclass implements the setters,
 * and the getters only return the protected fields. The static inflate and bind methods resolve to
 * the library's inflateInternal or bind with this layout's resource, using the default component
 * when none is given.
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
import com.example.distribution.aftersale.summary.SummaryReturnGoodsToWarehouseSetActivity;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.zcw.togglebutton.ToggleButton;

public abstract class DisActivitySummaryReturnGoodsToWarehouseSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnMultiplePositions;

  @NonNull
  public final LinearLayout layoutPositionJump;

  @NonNull
  public final TextView positionSwitchTypeName;

  @NonNull
  public final TextView scanGoodsTypeName;

  @NonNull
  public final TextView showTypeName;

  @NonNull
  public final TextView summaryReturnType;

  @NonNull
  public final TextView tvAssignPosition;

  @NonNull
  public final TextView tvCarContent;

  @NonNull
  public final TextView tvPaneSize;

  @Bindable
  protected SummaryReturnGoodsSetBean mConfig;

  @Bindable
  protected SummaryReturnGoodsToWarehouseSetActivity mHandler;

  /**
   * Boxed Boolean, so besides true and false it can hold null, which is also its value until the
   * setter runs.
   */
  @Bindable
  protected Boolean mIsStoreAccurate;

  protected DisActivitySummaryReturnGoodsToWarehouseSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnMultiplePositions, LinearLayout layoutPositionJump,
      TextView positionSwitchTypeName, TextView scanGoodsTypeName, TextView showTypeName,
      TextView summaryReturnType, TextView tvAssignPosition, TextView tvCarContent,
      TextView tvPaneSize) {
    // _localFieldCount sets how many observable slots the base class tracks; the nine views arrive
    // already located in the inflated tree and are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMultiplePositions = btnMultiplePositions;
    this.layoutPositionJump = layoutPositionJump;
    this.positionSwitchTypeName = positionSwitchTypeName;
    this.scanGoodsTypeName = scanGoodsTypeName;
    this.showTypeName = showTypeName;
    this.summaryReturnType = summaryReturnType;
    this.tvAssignPosition = tvAssignPosition;
    this.tvCarContent = tvCarContent;
    this.tvPaneSize = tvPaneSize;
  }

  public abstract void setConfig(@Nullable SummaryReturnGoodsSetBean config);

  @Nullable
  public SummaryReturnGoodsSetBean getConfig() {
    return mConfig;
  }

  public abstract void setHandler(@Nullable SummaryReturnGoodsToWarehouseSetActivity handler);

  @Nullable
  public SummaryReturnGoodsToWarehouseSetActivity getHandler() {
    return mHandler;
  }

  public abstract void setIsStoreAccurate(@Nullable Boolean isStoreAccurate);

  @Nullable
  public Boolean getIsStoreAccurate() {
    return mIsStoreAccurate;
  }

  @NonNull
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless one was set process-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root and attachToRoot go to inflateInternal unchanged, so attaching is left to the inflater
    // when attachToRoot is true.
    return ViewDataBinding.<DisActivitySummaryReturnGoodsToWarehouseSetBinding>inflateInternal(inflater, R.layout.dis_activity_summary_return_goods_to_warehouse_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<DisActivitySummaryReturnGoodsToWarehouseSetBinding>inflateInternal(inflater, R.layout.dis_activity_summary_return_goods_to_warehouse_set, null, false, component);
  }

  @NonNull
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySummaryReturnGoodsToWarehouseSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout's resource on the given view and casts it to this type.
    return (DisActivitySummaryReturnGoodsToWarehouseSetBinding)bind(component, view, R.layout.dis_activity_summary_return_goods_to_warehouse_set);
  }
}
