/*
 * Declares the data binding for the goods-attribute row layout, with one bindable GoodsAttrSetBean
 * variable named config. A subclass implements setConfig to store the bean and schedule a rebind,
 * and getConfig reads it back. Every static inflate and bind overload ends in the library's
 * inflateInternal or bind with this layout's ID. When no component is passed, they use the default
 * binding component.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.R;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetBean;

public abstract class CommonRouterItemGoodsAttrSetBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setConfig and returned by getConfig; null means no bean is bound.
   */
  @Bindable
  protected GoodsAttrSetBean mConfig;

  protected CommonRouterItemGoodsAttrSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setConfig(@Nullable GoodsAttrSetBean config);

  @Nullable
  public GoodsAttrSetBean getConfig() {
    return mConfig;
  }

  @NonNull
  public static CommonRouterItemGoodsAttrSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set through DataBindingUtil.setDefaultComponent, so adapters registered
    // there apply to this row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonRouterItemGoodsAttrSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonRouterItemGoodsAttrSetBinding>inflateInternal(inflater, R.layout.common_router_item_goods_attr_set, root, attachToRoot, component);
  }

  @NonNull
  public static CommonRouterItemGoodsAttrSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonRouterItemGoodsAttrSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonRouterItemGoodsAttrSetBinding>inflateInternal(inflater, R.layout.common_router_item_goods_attr_set, null, false, component);
  }

  public static CommonRouterItemGoodsAttrSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonRouterItemGoodsAttrSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library picks the concrete binding class from the layout ID; the cast assumes the view
    // was inflated from this layout.
    return (CommonRouterItemGoodsAttrSetBinding)bind(component, view, R.layout.common_router_item_goods_attr_set);
  }
}
