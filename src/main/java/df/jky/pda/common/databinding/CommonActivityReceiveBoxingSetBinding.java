/*
 * Declares the data-binding holder for the receive-and-boxing settings screen. It keeps fourteen
 * view references and two bindable variables: the settings activity and a ReceiveAndBoxingSetVo.
 * The class and its setters are abstract, so a concrete subclass defines how setting a variable
 * reaches the views; the getters here only read the protected fields. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with the
 * common_activity_receive_boxing_set layout. These calls use DataBindingUtil's default component
 * unless the caller passes one.
 */
package df.jky.pda.common.databinding;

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

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;

public abstract class CommonActivityReceiveBoxingSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignBoxType;

  @NonNull
  public final ToggleButton btnVideoFunction;

  @NonNull
  public final LinearLayout layoutCameraAisle;

  @NonNull
  public final LinearLayout layoutCameraPosition;

  @NonNull
  public final LinearLayout layoutCameraType;

  @NonNull
  public final LinearLayout layoutCameraVideoPosition;

  @NonNull
  public final TextView printOpp;

  @NonNull
  public final TextView printOrderType;

  @NonNull
  public final TextView tvCameraAisle;

  @NonNull
  public final TextView tvCameraPosition;

  @NonNull
  public final TextView tvCameraType;

  @NonNull
  public final TextView tvCameraVideoPosition;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvReceiveType;

  /**
   * Backs getActivity; it holds only what the subclass's setActivity stores, and is null before
   * that.
   */
  @Bindable
  protected ReceiveAndBoxingSettingActivity mActivity;

  /**
   * Backs getVo; it is null until a value is stored through setVo.
   */
  @Bindable
  protected ReceiveAndBoxingSetVo mVo;

  /**
   * Protected, so new instances come only from a subclass, reached through the static inflate and
   * bind methods below.
   */
  protected CommonActivityReceiveBoxingSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView assignBoxType, ToggleButton btnVideoFunction,
      LinearLayout layoutCameraAisle, LinearLayout layoutCameraPosition,
      LinearLayout layoutCameraType, LinearLayout layoutCameraVideoPosition, TextView printOpp,
      TextView printOrderType, TextView tvCameraAisle, TextView tvCameraPosition,
      TextView tvCameraType, TextView tvCameraVideoPosition, TextView tvPreview,
      TextView tvReceiveType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignBoxType = assignBoxType;
    this.btnVideoFunction = btnVideoFunction;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraPosition = layoutCameraPosition;
    this.layoutCameraType = layoutCameraType;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.printOpp = printOpp;
    this.printOrderType = printOrderType;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraPosition = tvCameraPosition;
    this.tvCameraType = tvCameraType;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvPreview = tvPreview;
    this.tvReceiveType = tvReceiveType;
  }

  /**
   * Abstract, so the effect of passing a value, including null, is defined by the concrete
   * subclass.
   */
  public abstract void setVo(@Nullable ReceiveAndBoxingSetVo vo);

  @Nullable
  public ReceiveAndBoxingSetVo getVo() {
    return mVo;
  }

  public abstract void setActivity(@Nullable ReceiveAndBoxingSettingActivity activity);

  @Nullable
  public ReceiveAndBoxingSettingActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static CommonActivityReceiveBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so any binding component set as the app-wide
    // default applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonActivityReceiveBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot goes straight to inflateInternal rather than
    // being applied by hand after inflation.
    return ViewDataBinding.<CommonActivityReceiveBoxingSetBinding>inflateInternal(inflater, R.layout.common_activity_receive_boxing_set, root, attachToRoot, component);
  }

  @NonNull
  public static CommonActivityReceiveBoxingSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonActivityReceiveBoxingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and false, so the returned root stays detached and its layout params
    // are not taken from a container.
    return ViewDataBinding.<CommonActivityReceiveBoxingSetBinding>inflateInternal(inflater, R.layout.common_activity_receive_boxing_set, null, false, component);
  }

  public static CommonActivityReceiveBoxingSetBinding bind(@NonNull View view) {
    // Delegates with the default component, matching the non-deprecated inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonActivityReceiveBoxingSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for view; the result is cast to
    // this abstract type.
    return (CommonActivityReceiveBoxingSetBinding)bind(component, view, R.layout.common_activity_receive_boxing_set);
  }
}
