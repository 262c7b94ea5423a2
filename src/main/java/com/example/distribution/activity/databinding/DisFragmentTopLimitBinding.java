/*
 * Declares the data-binding holder for the top-limit layout. It exposes the build button, two
 * rows, the logistics and order type text views and the wave limit input, plus a bindable
 * TopLimitVo that a concrete subclass renders through setVo. The inflate and bind overloads route
 * to ViewDataBinding's inflateInternal or bind with the layout id. They pass the default binding
 * component unless a caller supplies one.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.TopLimitVo;

import df.jky.pda.router.widget.InputEditText;

public abstract class DisFragmentTopLimitBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buildWave;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TextView logisticsType;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final InputEditText waveNoLimit;

  /**
   * Holds the object last passed to setVo. The subclass reads it on every rebind and writes user
   * edits back into it; it is null until a vo is set.
   */
  @Bindable
  protected TopLimitVo mVo;

  protected DisFragmentTopLimitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buildWave, LinearLayout ll1, LinearLayout ll2, TextView logisticsType,
      TextView orderType, InputEditText waveNoLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildWave = buildWave;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.logisticsType = logisticsType;
    this.orderType = orderType;
    this.waveNoLimit = waveNoLimit;
  }

  /**
   * Implemented by the concrete binding, which stores the vo in mVo and schedules a rebind.
   */
  public abstract void setVo(@Nullable TopLimitVo vo);

  @Nullable
  public TopLimitVo getVo() {
    return mVo;
  }

  @NonNull
  public static DisFragmentTopLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisFragmentTopLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the top-limit layout and returns the binding tied to it;
    // attachToRoot decides whether the layout is added to root.
    return ViewDataBinding.<DisFragmentTopLimitBinding>inflateInternal(inflater, R.layout.dis_fragment_top_limit, root, attachToRoot, component);
  }

  @NonNull
  public static DisFragmentTopLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisFragmentTopLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisFragmentTopLimitBinding>inflateInternal(inflater, R.layout.dis_fragment_top_limit, null, false, component);
  }

  public static DisFragmentTopLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisFragmentTopLimitBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view by this layout's id and narrows it to this type.
    return (DisFragmentTopLimitBinding)bind(component, view, R.layout.dis_fragment_top_limit);
  }
}
