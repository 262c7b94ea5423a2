/*
 * Declares the data-binding face of the move-stock settings screen: four views the screen code
 * reaches directly, plus two bindable variables, the config bean and the sort-type helper, whose
 * setters are left abstract for the implementing class. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the settings layout, and bind goes through
 * ViewDataBinding's bind with the same layout id, so every path yields a binding tied to that one
 * layout. Overloads without a component argument fill in DataBindingUtil's default component.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.sort.SortTypeHelper;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;

public abstract class LocationActivityMoveStockSettingBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton allowUnbox;

  @NonNull
  public final ToggleButton btnMoveAsMaxAssistUnit;

  @NonNull
  public final ToggleButton confirmMove;

  @NonNull
  public final TextView tvBatchSortType;

  /**
   * Holds the bean last passed to setBean; getBean returns it as is, and it stays null until a
   * bean is set.
   */
  @Bindable
  protected MoveStockConfigBean mBean;

  /**
   * Supplies getNameByType, which the implementation uses to turn the bean's sort type into the
   * batch-sort label text.
   */
  @Bindable
  protected SortTypeHelper mSortTypeHelper;

  /**
   * The views arrive already found and cast by the subclass; _localFieldCount is how many
   * observable variables the binding tracks.
   */
  protected LocationActivityMoveStockSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton allowUnbox, ToggleButton btnMoveAsMaxAssistUnit,
      ToggleButton confirmMove, TextView tvBatchSortType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowUnbox = allowUnbox;
    this.btnMoveAsMaxAssistUnit = btnMoveAsMaxAssistUnit;
    this.confirmMove = confirmMove;
    this.tvBatchSortType = tvBatchSortType;
  }

  public abstract void setBean(@Nullable MoveStockConfigBean bean);

  @Nullable
  public MoveStockConfigBean getBean() {
    return mBean;
  }

  public abstract void setSortTypeHelper(@Nullable SortTypeHelper sortTypeHelper);

  @Nullable
  public SortTypeHelper getSortTypeHelper() {
    return mSortTypeHelper;
  }

  @NonNull
  public static LocationActivityMoveStockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LocationActivityMoveStockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the settings layout and returns the binding produced for it; root
    // and attachToRoot have the usual LayoutInflater meaning.
    return ViewDataBinding.<LocationActivityMoveStockSettingBinding>inflateInternal(inflater, R.layout.location_activity_move_stock_setting, root, attachToRoot, component);
  }

  @NonNull
  public static LocationActivityMoveStockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LocationActivityMoveStockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationActivityMoveStockSettingBinding>inflateInternal(inflater, R.layout.location_activity_move_stock_setting, null, false, component);
  }

  @NonNull
  public static LocationActivityMoveStockSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LocationActivityMoveStockSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind, looked up by the settings layout id, is cast to this
    // type.
    return (LocationActivityMoveStockSettingBinding)bind(component, view, R.layout.location_activity_move_stock_setting);
  }
}
