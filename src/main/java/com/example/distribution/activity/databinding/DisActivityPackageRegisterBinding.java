/*
 * Holds typed references to the views of the dis_activity_package_register layout, plus two
 * bindable values: a PackageRegisterConfigBean and a flag for whether the post fee is visible. The
 * static inflate and bind methods build an instance through ViewDataBinding, either by inflating
 * that layout or by attaching to a view that is already inflated. The getters return the protected
 * fields mConfig and mPostFeeVisible. The setters are abstract, so a concrete subclass decides how
 * new values reach those fields and the views.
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
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Abstract, so an instance only ever comes from the inflate or bind factories below, which resolve
 * the concrete subclass for the layout id.
 */
public abstract class DisActivityPackageRegisterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout assignOwner;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final TextView clearNums;

  @NonNull
  public final TextView logisticNameTV;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final ImageView ownerChoose;

  @NonNull
  public final ImageView ownerDelete;

  @NonNull
  public final LinearLayout packageNo;

  @NonNull
  public final InputEditText packageVolume;

  @NonNull
  public final InputEditText packageWeight;

  @NonNull
  public final TextView packer;

  @NonNull
  public final TextView picker;

  @NonNull
  public final TextView pmChoose;

  @NonNull
  public final RecyclerView pmChooseListView;

  @NonNull
  public final ScanEditText pmScan;

  @NonNull
  public final RecyclerView pmScanListView;

  @NonNull
  public final InputEditText postageET;

  @NonNull
  public final TextView recommendPackMaterial;

  /**
   * A nested binding rather than a plain view, so its own children are reached through it, for
   * example tvContext.getRoot().
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final InputEditText volSizeHeight;

  @NonNull
  public final InputEditText volSizeLong;

  @NonNull
  public final InputEditText volSizeWidth;

  @NonNull
  public final TextView volumeOffset;

  @NonNull
  public final TextView weightOffset;

  /**
   * Stays null until setConfig is called, so getConfig can return null and callers must handle
   * that.
   */
  @Bindable
  protected PackageRegisterConfigBean mConfig;

  /**
   * A boolean field, so it defaults to false and the post fee counts as hidden until
   * setPostFeeVisible(true) is called.
   */
  @Bindable
  protected boolean mPostFeeVisible;

  protected DisActivityPackageRegisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout assignOwner, AppCompatButton btConfirm,
      TextView clearNums, TextView logisticNameTV, LinearLayout orderLayout,
      ImageView ownerChoose, ImageView ownerDelete, LinearLayout packageNo,
      InputEditText packageVolume, InputEditText packageWeight, TextView packer, TextView picker,
      TextView pmChoose, RecyclerView pmChooseListView, ScanEditText pmScan,
      RecyclerView pmScanListView, InputEditText postageET, TextView recommendPackMaterial,
      RouterActivitySearchBinding tvContext, TextView tvOrderNum, TextView tvOrderType,
      TextView tvOwnerName, InputEditText volSizeHeight, InputEditText volSizeLong,
      InputEditText volSizeWidth, TextView volumeOffset, TextView weightOffset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignOwner = assignOwner;
    this.btConfirm = btConfirm;
    this.clearNums = clearNums;
    this.logisticNameTV = logisticNameTV;
    this.orderLayout = orderLayout;
    this.ownerChoose = ownerChoose;
    this.ownerDelete = ownerDelete;
    this.packageNo = packageNo;
    this.packageVolume = packageVolume;
    this.packageWeight = packageWeight;
    this.packer = packer;
    this.picker = picker;
    this.pmChoose = pmChoose;
    this.pmChooseListView = pmChooseListView;
    this.pmScan = pmScan;
    this.pmScanListView = pmScanListView;
    this.postageET = postageET;
    this.recommendPackMaterial = recommendPackMaterial;
    this.tvContext = tvContext;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderType = tvOrderType;
    this.tvOwnerName = tvOwnerName;
    this.volSizeHeight = volSizeHeight;
    this.volSizeLong = volSizeLong;
    this.volSizeWidth = volSizeWidth;
    this.volumeOffset = volumeOffset;
    this.weightOffset = weightOffset;
  }

  /**
   * Abstract; a null config is allowed by the annotation, and any bindings that read it depend on
   * the subclass.
   */
  public abstract void setConfig(@Nullable PackageRegisterConfigBean config);

  @Nullable
  public PackageRegisterConfigBean getConfig() {
    return mConfig;
  }

  public abstract void setPostFeeVisible(boolean postFeeVisible);

  public boolean getPostFeeVisible() {
    return mPostFeeVisible;
  }

  @NonNull
  public static DisActivityPackageRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component from DataBindingUtil, with no parent and no
    // attachment, through the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DisActivityPackageRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated form. It forwards root and attachToRoot unchanged and passes the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityPackageRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false. LayoutInflater then ignores the layout
    // params on the layout's root element, because no parent exists to build them.
    return ViewDataBinding.<DisActivityPackageRegisterBinding>inflateInternal(inflater, R.layout.dis_activity_package_register, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DisActivityPackageRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root only
    // supplies layout params for the inflated view.
    return ViewDataBinding.<DisActivityPackageRegisterBinding>inflateInternal(inflater, R.layout.dis_activity_package_register, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityPackageRegisterBinding bind(@NonNull View view) {
    // Binds to a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityPackageRegisterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout's id and casts the result, so view is
    // expected to be the root of dis_activity_package_register.
    return (DisActivityPackageRegisterBinding)bind(component, view, R.layout.dis_activity_package_register);
  }
}
