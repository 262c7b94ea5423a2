/*
 * Holds typed references to the views of the dis_activity_package_register_set layout, plus two
 * @Bindable variables: a PackageRegisterConfigBean and the PackageRegisterSetActivity. The class
 * is abstract. The static inflate and bind methods pass the layout id to ViewDataBinding, which
 * creates the concrete subclass; that subclass implements setBean and setActivity and hands every
 * view to this constructor. Callers inflate or bind first and then set the bean and activity,
 * because each getter returns null until its setter has run.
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
import com.example.distribution.packageregister.activity.PackageRegisterSetActivity;
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityPackageRegisterSetBinding extends ViewDataBinding {
  public final TextView assignOwnerType;

  public final ToggleButton btnVideoFunction;

  public final TextView calVolumeType;

  public final TextView cameraPosition;

  public final LinearLayout cameraPositionLayout;

  public final TextView cameraType;

  public final LinearLayout cameraTypeLayout;

  public final GroupRecyclerView canScanTypes;

  public final TextView getPackMaterialType;

  public final TextView getVolSizeType;

  public final TextView getWeightType;

  public final LinearLayout layoutCameraAisle;

  public final LinearLayout layoutCameraVideoPosition;

  public final TextView recordPostFeeType;

  public final TextView registeredvolume;

  public final TextView tvCameraAisle;

  public final TextView tvCameraVideoPosition;

  public final TextView tvPreview;

  public final TextView weightUnitType;

  @Bindable
  protected PackageRegisterConfigBean mBean;

  /**
   * Follows the same pattern as mBean and stays null until setActivity runs on the subclass.
   */
  @Bindable
  protected PackageRegisterSetActivity mActivity;

  protected DisActivityPackageRegisterSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView assignOwnerType, ToggleButton btnVideoFunction,
      TextView calVolumeType, TextView cameraPosition, LinearLayout cameraPositionLayout,
      TextView cameraType, LinearLayout cameraTypeLayout, GroupRecyclerView canScanTypes,
      TextView getPackMaterialType, TextView getVolSizeType, TextView getWeightType,
      LinearLayout layoutCameraAisle, LinearLayout layoutCameraVideoPosition,
      TextView recordPostFeeType, TextView registeredvolume, TextView tvCameraAisle,
      TextView tvCameraVideoPosition, TextView tvPreview, TextView weightUnitType) {
    // _localFieldCount tells ViewDataBinding how many observable objects it tracks for this
    // layout. The views arrive already located, so this constructor only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.assignOwnerType = assignOwnerType;
    this.btnVideoFunction = btnVideoFunction;
    this.calVolumeType = calVolumeType;
    this.cameraPosition = cameraPosition;
    this.cameraPositionLayout = cameraPositionLayout;
    this.cameraType = cameraType;
    this.cameraTypeLayout = cameraTypeLayout;
    this.canScanTypes = canScanTypes;
    this.getPackMaterialType = getPackMaterialType;
    this.getVolSizeType = getVolSizeType;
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

  public abstract void setBean(@Nullable PackageRegisterConfigBean bean);

  public PackageRegisterConfigBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable PackageRegisterSetActivity activity);

  public PackageRegisterSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivityPackageRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot false and a non-null root, the
    // root only supplies layout parameters and the returned view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityPackageRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding class ViewDataBinding builds, and the result is typed as
    // this class.
    return ViewDataBinding.<DisActivityPackageRegisterSetBinding>inflateInternal(inflater, R.layout.dis_activity_package_register_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityPackageRegisterSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root, for example with
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityPackageRegisterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false matches the parent-less overload above, but the caller-given
    // component replaces the default.
    return ViewDataBinding.<DisActivityPackageRegisterSetBinding>inflateInternal(inflater, R.layout.dis_activity_package_register_set, null, false, component);
  }

  public static DisActivityPackageRegisterSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityPackageRegisterSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of dis_activity_package_register_set, because that layout id
    // decides which binding class the result is cast to.
    return (DisActivityPackageRegisterSetBinding)bind(component, view, R.layout.dis_activity_package_register_set);
  }
}
