/*
 * Binds the views of the dis_item_single_pick_order_list layout under a FrameLayout root. Callers
 * inflate through inflate, which passes the new tree to bind, or call bind on a tree they already
 * have. bind looks up twenty-three ids in a fixed order and builds the binding only when all are
 * present. The first missing id ends the process with a NullPointerException naming that id. The
 * root is held only in rootView, with no second public field for it.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.view.DetailTextView;

public final class DisItemSinglePickOrderListBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; unlike the raw-material and goods-info bindings, no public
   * field holds the root as well.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A DetailTextView from the single-pick view package; bind assigns it only from a view of that
   * class, so another class under this id raises a ClassCastException. The same holds for
   * buyerMemo and sellerMemo.
   */
  @NonNull
  public final DetailTextView additionalMemo;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView buyer;

  @NonNull
  public final DetailTextView buyerMemo;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView distArea;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsTypeCount;

  @NonNull
  public final TextView isLackStock;

  @NonNull
  public final TextView mrpStatus;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView outType;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView platOrderNo;

  /**
   * This field and the four other rl or tv fields are found under underscored ids such as
   * rl_recommend_materials, so their names differ from the ids in the layout.
   */
  @NonNull
  public final RelativeLayout rlRecommendMaterials;

  @NonNull
  public final RelativeLayout rlRegisterMaterials;

  @NonNull
  public final TextView salesFunnel;

  @NonNull
  public final DetailTextView sellerMemo;

  @NonNull
  public final TextView tvHandover;

  @NonNull
  public final TextView tvRecommendMaterials;

  @NonNull
  public final TextView tvRegisterMaterials;

  /**
   * Private, so a binding comes only from bind, which passes views already checked for null; the
   * constructor stores them as given.
   */
  private DisItemSinglePickOrderListBinding(@NonNull FrameLayout rootView,
      @NonNull DetailTextView additionalMemo, @NonNull TextView address, @NonNull TextView buyer,
      @NonNull DetailTextView buyerMemo, @NonNull TextView createTime,
      @NonNull TextView customerName, @NonNull TextView distArea, @NonNull TextView goodsCount,
      @NonNull TextView goodsTypeCount, @NonNull TextView isLackStock, @NonNull TextView mrpStatus,
      @NonNull TextView orderNo, @NonNull TextView orderStatus, @NonNull TextView outType,
      @NonNull TextView phone, @NonNull TextView platOrderNo,
      @NonNull RelativeLayout rlRecommendMaterials, @NonNull RelativeLayout rlRegisterMaterials,
      @NonNull TextView salesFunnel, @NonNull DetailTextView sellerMemo, @NonNull TextView tvHandover,
      @NonNull TextView tvRecommendMaterials, @NonNull TextView tvRegisterMaterials) {
    this.rootView = rootView;
    this.additionalMemo = additionalMemo;
    this.address = address;
    this.buyer = buyer;
    this.buyerMemo = buyerMemo;
    this.createTime = createTime;
    this.customerName = customerName;
    this.distArea = distArea;
    this.goodsCount = goodsCount;
    this.goodsTypeCount = goodsTypeCount;
    this.isLackStock = isLackStock;
    this.mrpStatus = mrpStatus;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.outType = outType;
    this.phone = phone;
    this.platOrderNo = platOrderNo;
    this.rlRecommendMaterials = rlRecommendMaterials;
    this.rlRegisterMaterials = rlRegisterMaterials;
    this.salesFunnel = salesFunnel;
    this.sellerMemo = sellerMemo;
    this.tvHandover = tvHandover;
    this.tvRecommendMaterials = tvRecommendMaterials;
    this.tvRegisterMaterials = tvRegisterMaterials;
  }

  /**
   * Returns the FrameLayout given to bind, the only place callers can get the root from.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout params from, so the
   * caller adds the root to a container and sets those params itself.
   */
  @NonNull
  public static DisItemSinglePickOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSinglePickOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true, so the root is added
    // exactly once, by the addView below.
    View root = inflater.inflate(R.layout.dis_item_single_pick_order_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first null. For example, if additionalMemo,
   * address and buyer are found but buyerMemo is missing, id holds R.id.buyerMemo when the block
   * is left, the message names buyerMemo, and the views from createTime onward are never looked
   * up.
   */
  @NonNull
  public static DisItemSinglePickOrderListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.additionalMemo;
      DetailTextView additionalMemo = rootView.findViewById(id);
      if (additionalMemo == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.buyer;
      TextView buyer = rootView.findViewById(id);
      if (buyer == null) {
        break missingId;
      }

      id = R.id.buyerMemo;
      DetailTextView buyerMemo = rootView.findViewById(id);
      if (buyerMemo == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = rootView.findViewById(id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.distArea;
      TextView distArea = rootView.findViewById(id);
      if (distArea == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goodsTypeCount;
      TextView goodsTypeCount = rootView.findViewById(id);
      if (goodsTypeCount == null) {
        break missingId;
      }

      id = R.id.isLackStock;
      TextView isLackStock = rootView.findViewById(id);
      if (isLackStock == null) {
        break missingId;
      }

      id = R.id.mrpStatus;
      TextView mrpStatus = rootView.findViewById(id);
      if (mrpStatus == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = rootView.findViewById(id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.outType;
      TextView outType = rootView.findViewById(id);
      if (outType == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.platOrderNo;
      TextView platOrderNo = rootView.findViewById(id);
      if (platOrderNo == null) {
        break missingId;
      }

      id = R.id.rl_recommend_materials;
      RelativeLayout rlRecommendMaterials = rootView.findViewById(id);
      if (rlRecommendMaterials == null) {
        break missingId;
      }

      id = R.id.rl_register_materials;
      RelativeLayout rlRegisterMaterials = rootView.findViewById(id);
      if (rlRegisterMaterials == null) {
        break missingId;
      }

      id = R.id.salesFunnel;
      TextView salesFunnel = rootView.findViewById(id);
      if (salesFunnel == null) {
        break missingId;
      }

      id = R.id.sellerMemo;
      DetailTextView sellerMemo = rootView.findViewById(id);
      if (sellerMemo == null) {
        break missingId;
      }

      id = R.id.tv_handover;
      TextView tvHandover = rootView.findViewById(id);
      if (tvHandover == null) {
        break missingId;
      }

      id = R.id.tv_recommend_materials;
      TextView tvRecommendMaterials = rootView.findViewById(id);
      if (tvRecommendMaterials == null) {
        break missingId;
      }

      id = R.id.tv_register_materials;
      TextView tvRegisterMaterials = rootView.findViewById(id);
      if (tvRegisterMaterials == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; the cast to FrameLayout throws a
      // ClassCastException if the root is another class, which can only surface once no view is
      // missing.
      return new DisItemSinglePickOrderListBinding((FrameLayout) rootView, additionalMemo, address,
          buyer, buyerMemo, createTime, customerName, distArea, goodsCount, goodsTypeCount,
          isLackStock, mrpStatus, orderNo, orderStatus, outType, phone, platOrderNo,
          rlRecommendMaterials, rlRegisterMaterials, salesFunnel, sellerMemo, tvHandover,
          tvRecommendMaterials, tvRegisterMaterials);
    }
    // getResourceName turns the numeric id into its resource name so the message names the view; a
    // NullPointerException is thrown rather than a partial binding, since every field is non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
