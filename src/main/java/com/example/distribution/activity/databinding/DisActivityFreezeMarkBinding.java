/*
 * Declares the data-binding class for the dis_activity_freeze_mark layout. It exposes fourteen
 * view fields and one bindable FreezeMarkVo variable. The class is abstract: a concrete subclass
 * supplies setVo. Every inflate and bind overload hands the work to ViewDataBinding's static
 * helpers with the layout id. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent and call the variants that take one.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.freezemark.vo.FreezeMarkVo;

public abstract class DisActivityFreezeMarkBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearNums;

  @NonNull
  public final LinearLayout exceptionLayout;

  @NonNull
  public final TextView exceptionMemoTv;

  @NonNull
  public final LinearLayout freezeLayout;

  @NonNull
  public final TextView freezeMemoTv;

  @NonNull
  public final LinearLayout markLayout;

  @NonNull
  public final TextView markMemoTv;

  /**
   * maskClickArea is typed as a plain View, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View maskClickArea;

  @NonNull
  public final RelativeLayout maskLayout;

  @NonNull
  public final TextView operateType;

  @NonNull
  public final LinearLayout operatorLayout;

  @NonNull
  public final TextView orderNums;

  @NonNull
  public final LinearLayout packageNo;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected FreezeMarkVo mVo;

  /**
   * The constructor is protected, so it can only be reached from subclasses. It passes the binding
   * component, the root and the local field count to ViewDataBinding before storing the view
   * references.
   */
  protected DisActivityFreezeMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearNums, LinearLayout exceptionLayout, TextView exceptionMemoTv,
      LinearLayout freezeLayout, TextView freezeMemoTv, LinearLayout markLayout,
      TextView markMemoTv, View maskClickArea, RelativeLayout maskLayout, TextView operateType,
      LinearLayout operatorLayout, TextView orderNums, LinearLayout packageNo,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearNums = clearNums;
    this.exceptionLayout = exceptionLayout;
    this.exceptionMemoTv = exceptionMemoTv;
    this.freezeLayout = freezeLayout;
    this.freezeMemoTv = freezeMemoTv;
    this.markLayout = markLayout;
    this.markMemoTv = markMemoTv;
    this.maskClickArea = maskClickArea;
    this.maskLayout = maskLayout;
    this.operateType = operateType;
    this.operatorLayout = operatorLayout;
    this.orderNums = orderNums;
    this.packageNo = packageNo;
    this.recyclerView = recyclerView;
  }

  /**
   * The method is abstract, so the concrete subclass decides how a new vo is stored and reflected
   * in the views.
   */
  public abstract void setVo(@Nullable FreezeMarkVo vo);

  @Nullable
  public FreezeMarkVo getVo() {
    return mVo;
  }

  @NonNull
  public static DisActivityFreezeMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil, so callers that pass none still use any
    // component set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityFreezeMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so the data-binding library both inflates
    // R.layout.dis_activity_freeze_mark and, when asked, attaches it to root.
    return ViewDataBinding.<DisActivityFreezeMarkBinding>inflateInternal(inflater, R.layout.dis_activity_freeze_mark, root, attachToRoot, component);
  }

  @NonNull
  public static DisActivityFreezeMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisActivityFreezeMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the inflated tree is not attached to any
    // container.
    return ViewDataBinding.<DisActivityFreezeMarkBinding>inflateInternal(inflater, R.layout.dis_activity_freeze_mark, null, false, component);
  }

  public static DisActivityFreezeMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisActivityFreezeMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is given this layout's id together with the view, and returns a general
    // ViewDataBinding, which is cast here to this type.
    return (DisActivityFreezeMarkBinding)bind(component, view, R.layout.dis_activity_freeze_mark);
  }
}
