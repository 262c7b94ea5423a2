/*
 * Abstract data-binding base for the link-goods layout: it holds the typed views, including an
 * included search layout exposed as its own binding, and the bound LinkGoodsVo in mVo. Every
 * static inflate and bind method passes this layout resource to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the library supplies the concrete subclass that implements setVo and
 * keeps views and bean in step. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.LinkGoodsVo;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;
import df.jky.pda.router.widget.InputEditText;

public abstract class DisFragmentLinkGoodsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buildWave;

  @NonNull
  public final TextView byLastGoods;

  @NonNull
  public final TextView bySendOrder;

  @NonNull
  public final TextView goodsNum;

  @NonNull
  public final TextView logisticsType;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A binding for the included layout rather than a View; the views inside that layout are reached
   * through its own fields.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final InputEditText waveNoLimit;

  @Bindable
  protected LinkGoodsVo mVo;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register
   * for change events.
   */
  protected DisFragmentLinkGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buildWave, TextView byLastGoods, TextView bySendOrder, TextView goodsNum,
      TextView logisticsType, TextView orderType, RecyclerView recyclerView,
      RouterActivitySearchBinding scanLayout, ScrollView scroll, InputEditText waveNoLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildWave = buildWave;
    this.byLastGoods = byLastGoods;
    this.bySendOrder = bySendOrder;
    this.goodsNum = goodsNum;
    this.logisticsType = logisticsType;
    this.orderType = orderType;
    this.recyclerView = recyclerView;
    this.scanLayout = scanLayout;
    this.scroll = scroll;
    this.waveNoLimit = waveNoLimit;
  }

  /**
   * The implementation must register for the bean's property events as well as store it in mVo, or
   * later bean changes will not reach the views.
   */
  public abstract void setVo(@Nullable LinkGoodsVo Vo);

  @Nullable
  public LinkGoodsVo getVo() {
    // Null until setVo has been called with a bean.
    return mVo;
  }

  @NonNull
  public static DisFragmentLinkGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisFragmentLinkGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the library create the matching concrete binding; root and attachToRoot
    // behave as with LayoutInflater.inflate.
    return ViewDataBinding.<DisFragmentLinkGoodsBinding>inflateInternal(inflater, R.layout.dis_fragment_link_goods, root, attachToRoot, component);
  }

  @NonNull
  public static DisFragmentLinkGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisFragmentLinkGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DisFragmentLinkGoodsBinding>inflateInternal(inflater, R.layout.dis_fragment_link_goods, null, false, component);
  }

  @NonNull
  public static DisFragmentLinkGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisFragmentLinkGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree inflated from dis_fragment_link_goods and casts the library's
    // result to this type.
    return (DisFragmentLinkGoodsBinding)bind(component, view, R.layout.dis_fragment_link_goods);
  }
}
