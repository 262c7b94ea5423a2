/*
 * Declares the bindable surface of the stock-allocation settings layout: the transfer-information
 * toggle and list, plus a StockAllocateSetBean and the StockAllocateSetActivity as variables whose
 * setters a subclass supplies. Every static inflate and bind overload ends in the library's
 * inflateInternal or bind with this layout's resource. Each overload casts the result to this
 * type, and those taking no component pass DataBindingUtil's default component, which may be null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.StockAllocateSetActivity;
import com.example.distribution.stockallocate.bean.StockAllocateSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityStockAllocateSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnShowTransferInformations;

  @NonNull
  public final GroupRecyclerView transferInformations;

  @Bindable
  protected StockAllocateSetBean mBean;

  @Bindable
  protected StockAllocateSetActivity mActivity;

  protected DisActivityStockAllocateSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnShowTransferInformations,
      GroupRecyclerView transferInformations) {
    // _localFieldCount tells the base class how many observable slots to allocate for property
    // listening.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowTransferInformations = btnShowTransferInformations;
    this.transferInformations = transferInformations;
  }

  /**
   * The shown implementation registers the bean for change events, marks it dirty and schedules a
   * rebind.
   */
  public abstract void setBean(@Nullable StockAllocateSetBean bean);

  @Nullable
  public StockAllocateSetBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable StockAllocateSetActivity activity);

  @Nullable
  public StockAllocateSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityStockAllocateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityStockAllocateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DisActivityStockAllocateSetBinding>inflateInternal(inflater, R.layout.dis_activity_stock_allocate_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityStockAllocateSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityStockAllocateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view comes back unattached and the caller places it.
    return ViewDataBinding.<DisActivityStockAllocateSetBinding>inflateInternal(inflater, R.layout.dis_activity_stock_allocate_set, null, false, component);
  }

  @NonNull
  public static DisActivityStockAllocateSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityStockAllocateSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding class the library associates with this layout and casts it to this
    // type.
    return (DisActivityStockAllocateSetBinding)bind(component, view, R.layout.dis_activity_stock_allocate_set);
  }
}
