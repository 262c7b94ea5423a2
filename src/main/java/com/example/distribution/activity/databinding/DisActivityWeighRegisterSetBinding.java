/*
 * Ties the weigh-register settings layout to Java. Sixteen final view fields give typed access to
 * its widgets, and two bindable variables, a WeighRegisterSetBean and the
 * WeighRegisterSetActivity, feed the layout's binding expressions. Instances come from the static
 * inflate overloads, which create the view tree, or from bind, which wraps a view already inflated
 * from the same layout. Both paths go through ViewDataBinding with a binding component, and use
 * the DataBindingUtil default when none is given. Storing the two variables is left to a concrete
 * subclass through the abstract setters, while the getters just read the protected fields.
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
import com.example.distribution.weighregister.activity.WeighRegisterSetActivity;
import com.example.distribution.weighregister.bean.WeighRegisterSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityWeighRegisterSetBinding extends ViewDataBinding {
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
  public final GroupRecyclerView canScanTypes;

  @NonNull
  public final TextView getPackMaterialType;

  @NonNull
  public final TextView getWeightType;

  @NonNull
  public final LinearLayout layoutCameraAisle;

  @NonNull
  public final LinearLayout layoutCameraVideoPosition;

  @NonNull
  public final TextView recordPostFeeType;

  @NonNull
  public final TextView registeredvolume;

  @NonNull
  public final TextView tvCameraAisle;

  @NonNull
  public final TextView tvCameraVideoPosition;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView weightUnitType;

  @Bindable
  protected WeighRegisterSetBean mBean;

  @Bindable
  protected WeighRegisterSetActivity mActivity;

  /**
   * Receives views the subclass has already located in the layout. _localFieldCount is handed to
   * ViewDataBinding, which uses it to size its tracking of observable fields.
   */
  protected DisActivityWeighRegisterSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnVideoFunction, TextView cameraPosition,
      LinearLayout cameraPositionLayout, TextView cameraType, LinearLayout cameraTypeLayout,
      GroupRecyclerView canScanTypes, TextView getPackMaterialType, TextView getWeightType,
      LinearLayout layoutCameraAisle, LinearLayout layoutCameraVideoPosition,
      TextView recordPostFeeType, TextView registeredvolume, TextView tvCameraAisle,
      TextView tvCameraVideoPosition, TextView tvPreview, TextView weightUnitType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVideoFunction = btnVideoFunction;
    this.cameraPosition = cameraPosition;
    this.cameraPositionLayout = cameraPositionLayout;
    this.cameraType = cameraType;
    this.cameraTypeLayout = cameraTypeLayout;
    this.canScanTypes = canScanTypes;
    this.getPackMaterialType = getPackMaterialType;
    this.getWeightType = getWeightType;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.recordPostFeeType = recordPostFeeType;
    this.registeredvolume = registeredvolume;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvPreview = tvPreview;
    this.weightUnitType = weightUnitType;
  }

  /**
   * The subclass implementation decides how the bean is stored and when bindings are refreshed;
   * null is accepted.
   */
  public abstract void setBean(@Nullable WeighRegisterSetBean bean);

  @Nullable
  public WeighRegisterSetBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable WeighRegisterSetActivity activity);

  @Nullable
  public WeighRegisterSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityWeighRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was installed on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityWeighRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and creates its binding; when attachToRoot is
    // true the new tree is added to root.
    return ViewDataBinding.<DisActivityWeighRegisterSetBinding>inflateInternal(inflater, R.layout.dis_activity_weigh_register_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityWeighRegisterSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the new view is not attached and its root layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityWeighRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisActivityWeighRegisterSetBinding>inflateInternal(inflater, R.layout.dis_activity_weigh_register_set, null, false, component);
  }

  public static DisActivityWeighRegisterSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityWeighRegisterSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind matches the view against this layout id and returns the corresponding
    // binding, cast here to the abstract type.
    return (DisActivityWeighRegisterSetBinding)bind(component, view, R.layout.dis_activity_weigh_register_set);
  }
}
