/*
 * Gives typed access to the views of the dis_activity_wave_pick_task layout and to its two
 * bindable variables, a WaveTaskSetBean and the WaveTaskSettingActivity. The static inflate
 * methods build the layout through ViewDataBinding.inflateInternal, and bind wraps a view that was
 * already inflated. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() on to their deprecated counterparts. A subclass must
 * implement setBean and setActivity, while getBean and getActivity only read the protected fields.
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
import com.example.distribution.activity.wavetask.WaveTaskSettingActivity;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

/**
 * The class is abstract, so callers get instances only from inflate or bind. Every view field is
 * final and is assigned once in the constructor.
 */
public abstract class DisActivityWavePickTaskBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnDirectShipment;

  @NonNull
  public final ToggleButton btnStock;

  @NonNull
  public final ToggleButton btnStorageSpace;

  @NonNull
  public final InputEditText etCompletePicking;

  @NonNull
  public final InputEditText etReset;

  @NonNull
  public final InputEditText etSuspendedPicking;

  @NonNull
  public final LinearLayout layoutGoodsScan;

  @NonNull
  public final LinearLayout layoutPickMode;

  @NonNull
  public final LinearLayout layoutQuickCode;

  @NonNull
  public final LinearLayout layoutStock;

  @NonNull
  public final RecyclerView orderFieldRecyclerView;

  @NonNull
  public final TextView pickConfirmType;

  @NonNull
  public final TextView tvGoodsScan;

  @NonNull
  public final TextView tvPickMode;

  @NonNull
  public final RecyclerView voiceRecyclerView;

  @Bindable
  protected WaveTaskSetBean mBean;

  /**
   * Holds the activity that layout expressions can reference. getActivity returns it unchanged and
   * may be null.
   */
  @Bindable
  protected WaveTaskSettingActivity mActivity;

  /**
   * A subclass passes the views in this exact parameter order, and each one is stored in the field
   * of the same name. Swapping two arguments of the same type, such as the three ToggleButtons,
   * would silently bind the wrong widgets.
   */
  protected DisActivityWavePickTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton btnDirectShipment, ToggleButton btnStock, ToggleButton btnStorageSpace,
      InputEditText etCompletePicking, InputEditText etReset, InputEditText etSuspendedPicking,
      LinearLayout layoutGoodsScan, LinearLayout layoutPickMode, LinearLayout layoutQuickCode,
      LinearLayout layoutStock, RecyclerView orderFieldRecyclerView, TextView pickConfirmType,
      TextView tvGoodsScan, TextView tvPickMode, RecyclerView voiceRecyclerView) {
    // Java requires the super call first. It hands the binding component, the root view and the
    // count of observed local fields to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDirectShipment = btnDirectShipment;
    this.btnStock = btnStock;
    this.btnStorageSpace = btnStorageSpace;
    this.etCompletePicking = etCompletePicking;
    this.etReset = etReset;
    this.etSuspendedPicking = etSuspendedPicking;
    this.layoutGoodsScan = layoutGoodsScan;
    this.layoutPickMode = layoutPickMode;
    this.layoutQuickCode = layoutQuickCode;
    this.layoutStock = layoutStock;
    this.orderFieldRecyclerView = orderFieldRecyclerView;
    this.pickConfirmType = pickConfirmType;
    this.tvGoodsScan = tvGoodsScan;
    this.tvPickMode = tvPickMode;
    this.voiceRecyclerView = voiceRecyclerView;
  }

  /**
   * Abstract, so how the bean reaches the layout is decided by the subclass.
   */
  public abstract void setBean(@Nullable WaveTaskSetBean bean);

  @Nullable
  public WaveTaskSetBean getBean() {
    return mBean;
  }

  public abstract void setActivity(@Nullable WaveTaskSettingActivity activity);

  @Nullable
  public WaveTaskSettingActivity getActivity() {
    return mActivity;
  }

  /**
   * Delegates to the deprecated overload below, supplying the default binding component.
   */
  @NonNull
  public static DisActivityWavePickTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DisActivityWavePickTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, LayoutInflater adds the inflated view to root. Otherwise root
    // only supplies layout parameters.
    return ViewDataBinding.<DisActivityWavePickTaskBinding>inflateInternal(inflater, R.layout.dis_activity_wave_pick_task, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root element gets no parent-derived layout
   * parameters.
   */
  @NonNull
  public static DisActivityWavePickTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DisActivityWavePickTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisActivityWavePickTaskBinding>inflateInternal(inflater, R.layout.dis_activity_wave_pick_task, null, false, component);
  }

  /**
   * The view must be the root of dis_activity_wave_pick_task for the binding to match its views.
   */
  public static DisActivityWavePickTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DisActivityWavePickTaskBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base ViewDataBinding type.
    return (DisActivityWavePickTaskBinding)bind(component, view, R.layout.dis_activity_wave_pick_task);
  }
}
