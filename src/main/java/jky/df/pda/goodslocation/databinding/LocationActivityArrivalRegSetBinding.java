/*
 * Abstract data-binding base for the arrival registration settings screen: it holds the unit
 * toggle and the unit text view plus two bindable variables, a settings object and the activity.
 * The concrete subclass implements the setters, which store the variable, mark it dirty and
 * schedule a rebind. Every static inflate and bind overload resolves to the same layout, using the
 * default binding component when none is given.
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity;
import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;

public abstract class LocationActivityArrivalRegSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnUnitSwitch;

  @NonNull
  public final TextView weightUnitType;

  /**
   * Source of the toggle state and the unit text, read by the subclass during binding; it is null
   * until setConfig is called.
   */
  @Bindable
  protected ArrivalRegistrationSetVo mConfig;

  /**
   * Receiver of the unit text click; when it is null, the click listener is removed on the next
   * binding pass.
   */
  @Bindable
  protected ArrivalRegistrationSetActivity mActivity;

  protected LocationActivityArrivalRegSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnUnitSwitch, TextView weightUnitType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnitSwitch = btnUnitSwitch;
    this.weightUnitType = weightUnitType;
  }

  /**
   * The implementation also registers the object for property-change notifications, so later edits
   * to it refresh the views.
   */
  public abstract void setConfig(@Nullable ArrivalRegistrationSetVo config);

  @Nullable
  public ArrivalRegistrationSetVo getConfig() {
    return mConfig;
  }

  public abstract void setActivity(@Nullable ArrivalRegistrationSetActivity activity);

  @Nullable
  public ArrivalRegistrationSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static LocationActivityArrivalRegSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityArrivalRegSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding so the view tree and its binding object are created together in
    // one step, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<LocationActivityArrivalRegSetBinding>inflateInternal(inflater, R.layout.location_activity_arrival_reg_set, root, attachToRoot, component);
  }

  @NonNull
  public static LocationActivityArrivalRegSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityArrivalRegSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationActivityArrivalRegSetBinding>inflateInternal(inflater, R.layout.location_activity_arrival_reg_set, null, false, component);
  }

  public static LocationActivityArrivalRegSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationActivityArrivalRegSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that already exists; the cast assumes the view was inflated from this same
    // layout.
    return (LocationActivityArrivalRegSetBinding)bind(component, view, R.layout.location_activity_arrival_reg_set);
  }
}
