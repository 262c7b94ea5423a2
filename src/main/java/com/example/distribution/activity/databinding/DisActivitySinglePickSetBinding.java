/*
 * Holds typed references to the views of the dis_activity_single_pick_set layout, plus two
 * bindable variables the layout reads: a SinglePickLocalSetVo and a SinglePickSetActivity. Every
 * static inflate and bind method passes this layout id to the ViewDataBinding helpers and returns
 * the binding for that layout. The setters are abstract, so a concrete subclass decides how a
 * value is stored and when the layout refreshes. Callers inflate or bind first, then call setVo
 * and setActivity; until something assigns them, getVo and getActivity return null.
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
import com.example.distribution.singlepick.SinglePickSetActivity;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivitySinglePickSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnStorageSpace;

  @NonNull
  public final GroupRecyclerView canScanTypes;

  @NonNull
  public final TextView goodsSortType;

  @NonNull
  public final GroupRecyclerView groupRecyclerView;

  @NonNull
  public final LinearLayout layoutAutomaticPicking;

  @NonNull
  public final LinearLayout layoutStorageSpace;

  @NonNull
  public final TextView pickGoodsType;

  @NonNull
  public final TextView pickOrderType;

  @NonNull
  public final TextView printTime;

  @NonNull
  public final TextView printType;

  @NonNull
  public final TextView tvGoodsScan;

  @NonNull
  public final TextView tvPrintMode;

  @NonNull
  public final GroupRecyclerView voiceRecyclerView;

  /**
   * Read back by getVo; as an unassigned field it holds null until a setter stores a value.
   */
  @Bindable
  protected SinglePickLocalSetVo mVo;

  @Bindable
  protected SinglePickSetActivity mActivity;

  /**
   * Receives each view already found in the root, then hands the binding component and local field
   * count unchanged to ViewDataBinding before storing the views.
   */
  protected DisActivitySinglePickSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton btnStorageSpace, GroupRecyclerView canScanTypes, TextView goodsSortType,
      GroupRecyclerView groupRecyclerView, LinearLayout layoutAutomaticPicking,
      LinearLayout layoutStorageSpace, TextView pickGoodsType, TextView pickOrderType,
      TextView printTime, TextView printType, TextView tvGoodsScan, TextView tvPrintMode,
      GroupRecyclerView voiceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStorageSpace = btnStorageSpace;
    this.canScanTypes = canScanTypes;
    this.goodsSortType = goodsSortType;
    this.groupRecyclerView = groupRecyclerView;
    this.layoutAutomaticPicking = layoutAutomaticPicking;
    this.layoutStorageSpace = layoutStorageSpace;
    this.pickGoodsType = pickGoodsType;
    this.pickOrderType = pickOrderType;
    this.printTime = printTime;
    this.printType = printType;
    this.tvGoodsScan = tvGoodsScan;
    this.tvPrintMode = tvPrintMode;
    this.voiceRecyclerView = voiceRecyclerView;
  }

  /**
   * Accepts null, and the abstract declaration leaves storage and refresh to the concrete binding.
   */
  public abstract void setVo(@Nullable SinglePickLocalSetVo vo);

  @Nullable
  public SinglePickLocalSetVo getVo() {
    return mVo;
  }

  public abstract void setActivity(@Nullable SinglePickSetActivity activity);

  @Nullable
  public SinglePickSetActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static DisActivitySinglePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so callers need not touch the deprecated overload
    // that takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySinglePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, inflateInternal adds the inflated layout to root; otherwise root
    // only informs the inflation and the caller attaches the returned root view.
    return ViewDataBinding.<DisActivitySinglePickSetBinding>inflateInternal(inflater, R.layout.dis_activity_single_pick_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivitySinglePickSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and never attaches, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivitySinglePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisActivitySinglePickSetBinding>inflateInternal(inflater, R.layout.dis_activity_single_pick_set, null, false, component);
  }

  public static DisActivitySinglePickSetBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, without inflating anything new.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivitySinglePickSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast to this layout's
    // type.
    return (DisActivitySinglePickSetBinding)bind(component, view, R.layout.dis_activity_single_pick_set);
  }
}
