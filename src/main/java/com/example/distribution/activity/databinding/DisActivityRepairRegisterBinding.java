/*
 * Binds the views of the dis_activity_repair_register layout to typed fields so callers can reach
 * them without their own lookups. inflate builds the view tree from the layout and hands it to
 * bind. bind finds each required child by id, wraps the included search layout in its own binding
 * and builds the holder. The first id that is not found aborts with an exception naming it. After
 * construction the holder only keeps references and does no further work.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityRepairRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * LinearLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutContext;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a TextView but the binding of the included layout found under tv_context; its inner views
   * are reached through this object.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvGoodsSectonTag;

  @NonNull
  public final TextView tvGoodsSectonValue;

  @NonNull
  public final TextView tvGoodsTag;

  @NonNull
  public final TextView tvGoodsValue;

  @NonNull
  public final TextView tvJianHuoValue;

  @NonNull
  public final TextView tvStockAmount;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private DisActivityRepairRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutContext, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvGoodsSectonTag,
      @NonNull TextView tvGoodsSectonValue, @NonNull TextView tvGoodsTag,
      @NonNull TextView tvGoodsValue, @NonNull TextView tvJianHuoValue,
      @NonNull TextView tvStockAmount) {
    this.rootView = rootView;
    this.layoutContext = layoutContext;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
    this.tvGoodsSectonTag = tvGoodsSectonTag;
    this.tvGoodsSectonValue = tvGoodsSectonValue;
    this.tvGoodsTag = tvGoodsTag;
    this.tvGoodsValue = tvGoodsValue;
    this.tvJianHuoValue = tvJianHuoValue;
    this.tvStockAmount = tvStockAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityRepairRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new tree is detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityRepairRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand afterwards, so bind
    // receives the layout's own root rather than the parent. Passing the parent still lets its
    // layout params apply. When attachToParent is true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.dis_activity_repair_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityRepairRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found;
    // reaching the return means all nine views were found.
    missingId: {
      id = R.id.layout_context;
      RelativeLayout layoutContext = rootView.findViewById(id);
      if (layoutContext == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // The included layout's root is handed to its own binding, which looks up its inner views in
      // the same way.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_goods_secton_tag;
      TextView tvGoodsSectonTag = rootView.findViewById(id);
      if (tvGoodsSectonTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_secton_value;
      TextView tvGoodsSectonValue = rootView.findViewById(id);
      if (tvGoodsSectonValue == null) {
        break missingId;
      }

      id = R.id.tv_goods_tag;
      TextView tvGoodsTag = rootView.findViewById(id);
      if (tvGoodsTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_value;
      TextView tvGoodsValue = rootView.findViewById(id);
      if (tvGoodsValue == null) {
        break missingId;
      }

      id = R.id.tv_jian_huo_value;
      TextView tvJianHuoValue = rootView.findViewById(id);
      if (tvJianHuoValue == null) {
        break missingId;
      }

      id = R.id.tv_stock_amount;
      TextView tvStockAmount = rootView.findViewById(id);
      if (tvStockAmount == null) {
        break missingId;
      }

      return new DisActivityRepairRegisterBinding((LinearLayout) rootView, layoutContext,
          recyclerView, binding_tvContext, tvGoodsSectonTag, tvGoodsSectonValue, tvGoodsTag,
          tvGoodsValue, tvJianHuoValue, tvStockAmount);
    }
    // Turns the numeric id into its resource name, so the message names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
