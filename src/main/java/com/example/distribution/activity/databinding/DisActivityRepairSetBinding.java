/*
 * Declares the typed view fields and the two bindable variables for the dis_activity_repair_set
 * layout: a settings bean and the owning activity. How the variables reach the views is left to
 * the implementation subclass. Every static inflate and bind method ends in the data binding
 * library's inflateInternal or bind with this layout's id, which create the concrete binding. The
 * overloads without a component argument pass the library's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.RepairSetActivity;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.zcw.togglebutton.ToggleButton;

public abstract class DisActivityRepairSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnCompleteReplenishment;

  @NonNull
  public final ToggleButton btnDefaultCar;

  @NonNull
  public final ToggleButton btnOneClickRepair;

  @NonNull
  public final ToggleButton btnUnboxing;

  @NonNull
  public final View linePickTruck;

  @NonNull
  public final LinearLayout llCarContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCarContent;

  @NonNull
  public final TextView tvSetCar;

  /**
   * The bean the screen currently shows; getBean and the implementation's refresh pass read it,
   * and it is null until setBean is called.
   */
  @Bindable
  protected RepairSetBean mBean;

  /**
   * Activity stored for the layout; only setActivity writes it.
   */
  @Bindable
  protected RepairSetActivity mActivity;

  /**
   * _localFieldCount is the number of observable variables the subclass watches; the view
   * arguments arrive already looked up by the subclass.
   */
  protected DisActivityRepairSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton btnCompleteReplenishment, ToggleButton btnDefaultCar,
      ToggleButton btnOneClickRepair, ToggleButton btnUnboxing, View linePickTruck,
      LinearLayout llCarContent, RecyclerView recyclerView, TextView tvCarContent,
      TextView tvSetCar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCompleteReplenishment = btnCompleteReplenishment;
    this.btnDefaultCar = btnDefaultCar;
    this.btnOneClickRepair = btnOneClickRepair;
    this.btnUnboxing = btnUnboxing;
    this.linePickTruck = linePickTruck;
    this.llCarContent = llCarContent;
    this.recyclerView = recyclerView;
    this.tvCarContent = tvCarContent;
    this.tvSetCar = tvSetCar;
  }

  /**
   * The implementation stores the bean, observes it and schedules a rebind so the views pick up
   * its values.
   */
  public abstract void setBean(@Nullable RepairSetBean bean);

  @Nullable
  public RepairSetBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable RepairSetActivity activity);

  @Nullable
  public RepairSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityRepairSetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityRepairSetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it when attachToRoot is true, and returns the
    // binding the library creates for that layout.
    return ViewDataBinding.<DisActivityRepairSetBinding>inflateInternal(inflater, R.layout.dis_activity_repair_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityRepairSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityRepairSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned tree stays detached until the caller adds getRoot()
    // somewhere.
    return ViewDataBinding.<DisActivityRepairSetBinding>inflateInternal(inflater, R.layout.dis_activity_repair_set, null, false, component);
  }

  public static DisActivityRepairSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityRepairSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout and casts it to
    // this type.
    return (DisActivityRepairSetBinding)bind(component, view, R.layout.dis_activity_repair_set);
  }
}
