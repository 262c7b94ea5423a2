/*
 * Holds typed references to the views of the dis_activity_weigh_register layout, plus four
 * bindable variables: a config bean, a continue-weight flag, an observable order count and a
 * post-fee visibility flag. Callers get an instance through inflate or bind. Both route to
 * ViewDataBinding with this layout's id, and overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Setters are abstract, while getters only read the
 * protected fields, which hold null or false until something assigns them.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.weighregister.bean.WeighRegisterSetBean;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Abstract so that each layout configuration can supply the concrete setter logic. Every view
 * field is final and fixed once the constructor runs.
 */
public abstract class DisActivityWeighRegisterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final TextView clearNums;

  @NonNull
  public final InputEditText curPackageWeight;

  @NonNull
  public final TextView estimateTV;

  @NonNull
  public final TextView estimateVolumeTV;

  @NonNull
  public final TextView estimateWeightUnit;

  @NonNull
  public final TextView logisticNameTV;

  @NonNull
  public final InputEditText packageVolume;

  @NonNull
  public final InputEditText packageWeight;

  @NonNull
  public final TextView pmChoose;

  @NonNull
  public final RecyclerView pmChooseListView;

  @NonNull
  public final ScanEditText pmScan;

  @NonNull
  public final RecyclerView pmScanListView;

  @NonNull
  public final TextView postFeeFieldTv;

  @NonNull
  public final InputEditText postageET;

  @NonNull
  public final TextView recommendPackMaterial;

  /**
   * This is the binding of an included layout, not a View, so its own views are reached through
   * it.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView volumeOffset;

  @NonNull
  public final TextView weighPerson;

  @NonNull
  public final TextView weightAgain;

  @NonNull
  public final TextView weightOffset;

  @Bindable
  protected WeighRegisterSetBean mConfig;

  @Bindable
  protected boolean mContinueWeight;

  /**
   * An ObservableInt can change its value without a new setter call, whereas the booleans change
   * only through their setters.
   */
  @Bindable
  protected ObservableInt mWeighOrderNumbers;

  @Bindable
  protected boolean mPostFeeVisible;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount tells the
   * superclass how many observable variables it must track.
   */
  protected DisActivityWeighRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btConfirm, TextView clearNums, InputEditText curPackageWeight,
      TextView estimateTV, TextView estimateVolumeTV, TextView estimateWeightUnit,
      TextView logisticNameTV, InputEditText packageVolume, InputEditText packageWeight,
      TextView pmChoose, RecyclerView pmChooseListView, ScanEditText pmScan,
      RecyclerView pmScanListView, TextView postFeeFieldTv, InputEditText postageET,
      TextView recommendPackMaterial, RouterActivitySearchBinding tvContext,
      TextView tvOrderNum, TextView volumeOffset, TextView weighPerson, TextView weightAgain,
      TextView weightOffset) {
    // Must run first so the superclass records the root view and component before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
    this.clearNums = clearNums;
    this.curPackageWeight = curPackageWeight;
    this.estimateTV = estimateTV;
    this.estimateVolumeTV = estimateVolumeTV;
    this.estimateWeightUnit = estimateWeightUnit;
    this.logisticNameTV = logisticNameTV;
    this.packageVolume = packageVolume;
    this.packageWeight = packageWeight;
    this.pmChoose = pmChoose;
    this.pmChooseListView = pmChooseListView;
    this.pmScan = pmScan;
    this.pmScanListView = pmScanListView;
    this.postFeeFieldTv = postFeeFieldTv;
    this.postageET = postageET;
    this.recommendPackMaterial = recommendPackMaterial;
    this.tvContext = tvContext;
    this.tvOrderNum = tvOrderNum;
    this.volumeOffset = volumeOffset;
    this.weighPerson = weighPerson;
    this.weightAgain = weightAgain;
    this.weightOffset = weightOffset;
  }

  public abstract void setConfig(@Nullable WeighRegisterSetBean config);

  @Nullable
  public WeighRegisterSetBean getConfig() {
    return mConfig;
  }

  /**
   * Passing null leaves the order count with nothing to observe, and the getter then returns null.
   */
  public abstract void setWeighOrderNumbers(@Nullable ObservableInt weighOrderNumbers);

  @Nullable
  public ObservableInt getWeighOrderNumbers() {
    return mWeighOrderNumbers;
  }

  public abstract void setPostFeeVisible(boolean postFeeVisible);

  /**
   * Returns false until setPostFeeVisible has been called, because that is the boolean field's
   * default.
   */
  public boolean getPostFeeVisible() {
    return mPostFeeVisible;
  }

  public abstract void setContinueWeight(boolean continueWeight);

  public boolean getContinueWeight() {
    return mContinueWeight;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static DisActivityWeighRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityWeighRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id and binds it in one call, so the returned object's view
    // fields match that layout.
    return ViewDataBinding.<DisActivityWeighRegisterBinding>inflateInternal(inflater, R.layout.dis_activity_weigh_register, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityWeighRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisActivityWeighRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from a container are not applied to the root view.
    return ViewDataBinding.<DisActivityWeighRegisterBinding>inflateInternal(inflater, R.layout.dis_activity_weigh_register, null, false, component);
  }

  /**
   * For a view that was already inflated from this layout, for example by setContentView, rather
   * than inflated here.
   */
  public static DisActivityWeighRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityWeighRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding keyed by layout id, so the cast
    // narrows it to this type.
    return (DisActivityWeighRegisterBinding)bind(component, view, R.layout.dis_activity_weigh_register);
  }
}
