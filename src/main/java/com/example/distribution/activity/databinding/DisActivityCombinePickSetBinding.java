/*
 * Declares the data-bound layout used with CombinePickSetActivity: typed view fields plus four
 * bindable variables, which are a settings bean, the handling activity and two Boolean flags. The
 * setters are abstract, so a concrete subclass decides how assigning a variable affects the views,
 * while the getters here only read the protected fields. Every inflate and bind path ends in the
 * ViewDataBinding helpers with this layout's id. The default binding component is used unless one
 * is passed explicitly.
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
import com.example.distribution.combinepick.CombinePickSetActivity;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityCombinePickSetBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnShowWaveLayout;

  @NonNull
  public final TextView combineTypeName;

  @NonNull
  public final LinearLayout layoutPositionJump;

  @NonNull
  public final LinearLayout layoutPrintNumber;

  @NonNull
  public final TextView positionSwitchTypeName;

  @NonNull
  public final TextView printTimeName;

  @NonNull
  public final TextView receiptTypeName;

  @NonNull
  public final TextView scanGoodsTypeName;

  @NonNull
  public final TextView showTypeName;

  @NonNull
  public final TextView tvPaneSize;

  @NonNull
  public final GroupRecyclerView voiceRecyclerView;

  /**
   * All four bindable fields start as null, since the constructor never assigns them.
   */
  @Bindable
  protected CombinePickSetBean mConfig;

  @Bindable
  protected CombinePickSetActivity mHandler;

  /**
   * Boxed Boolean rather than boolean, so null stays a distinct value until a flag is set.
   */
  @Bindable
  protected Boolean mIsStoreAccurate;

  @Bindable
  protected Boolean mIsShowCombineType;

  /**
   * Receives views already looked up by the caller. _bindingComponent and _localFieldCount go
   * straight to ViewDataBinding.
   */
  protected DisActivityCombinePickSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton btnPrint, ToggleButton btnShowWaveLayout,
      TextView combineTypeName, LinearLayout layoutPositionJump, LinearLayout layoutPrintNumber,
      TextView positionSwitchTypeName, TextView printTimeName, TextView receiptTypeName,
      TextView scanGoodsTypeName, TextView showTypeName, TextView tvPaneSize,
      GroupRecyclerView voiceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrint = btnPrint;
    this.btnShowWaveLayout = btnShowWaveLayout;
    this.combineTypeName = combineTypeName;
    this.layoutPositionJump = layoutPositionJump;
    this.layoutPrintNumber = layoutPrintNumber;
    this.positionSwitchTypeName = positionSwitchTypeName;
    this.printTimeName = printTimeName;
    this.receiptTypeName = receiptTypeName;
    this.scanGoodsTypeName = scanGoodsTypeName;
    this.showTypeName = showTypeName;
    this.tvPaneSize = tvPaneSize;
    this.voiceRecyclerView = voiceRecyclerView;
  }

  /**
   * Abstract, so calling it runs the subclass implementation. getConfig only reads mConfig.
   */
  public abstract void setConfig(@Nullable CombinePickSetBean config);

  @Nullable
  public CombinePickSetBean getConfig() {
    return mConfig;
  }

  public abstract void setHandler(@Nullable CombinePickSetActivity handler);

  @Nullable
  public CombinePickSetActivity getHandler() {
    return mHandler;
  }

  public abstract void setIsStoreAccurate(@Nullable Boolean isStoreAccurate);

  @Nullable
  public Boolean getIsStoreAccurate() {
    return mIsStoreAccurate;
  }

  public abstract void setIsShowCombineType(@Nullable Boolean isShowCombineType);

  @Nullable
  public Boolean getIsShowCombineType() {
    return mIsShowCombineType;
  }

  @NonNull
  public static DisActivityCombinePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombinePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal applies root and attachToRoot itself and returns the binding for the
    // inflated layout. The explicit type argument fixes the return type without a cast.
    return ViewDataBinding.<DisActivityCombinePickSetBinding>inflateInternal(inflater, R.layout.dis_activity_combine_pick_set, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityCombinePickSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombinePickSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with a null parent and no attach, so the caller must place getRoot into a
    // hierarchy.
    return ViewDataBinding.<DisActivityCombinePickSetBinding>inflateInternal(inflater, R.layout.dis_activity_combine_pick_set, null, false, component);
  }

  @NonNull
  public static DisActivityCombinePickSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityCombinePickSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the library resolves the matching binding. The cast narrows the
    // general ViewDataBinding result to this type.
    return (DisActivityCombinePickSetBinding)bind(component, view, R.layout.dis_activity_combine_pick_set);
  }
}
