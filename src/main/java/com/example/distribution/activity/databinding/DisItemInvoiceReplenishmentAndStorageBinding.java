/*
 * Holds typed references to the six TextViews of the dis_item_invoice_replenishment_and_storage
 * layout, under a RelativeLayout root. Either inflate overload ends in bind, which finds each view
 * by id once and builds the instance through the private constructor. Callers then write to the
 * fields directly. If an id is absent, a NullPointerException names the first missing one and no
 * instance is returned.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemInvoiceReplenishmentAndStorageBinding implements ViewBinding {
  /**
   * Root of the item, reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsList;

  @NonNull
  public final TextView tvGoodsSpecies;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalMoney;

  /**
   * Reached only from bind with six views already found. The parameters are all TextViews, so
   * their order must match the call in bind.
   */
  private DisItemInvoiceReplenishmentAndStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvGoodsList,
      @NonNull TextView tvGoodsSpecies, @NonNull TextView tvOrderNum, @NonNull TextView tvTime,
      @NonNull TextView tvTotalMoney) {
    this.rootView = rootView;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsList = tvGoodsList;
    this.tvGoodsSpecies = tvGoodsSpecies;
    this.tvOrderNum = tvOrderNum;
    this.tvTime = tvTime;
    this.tvTotalMoney = tvTotalMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemInvoiceReplenishmentAndStorageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemInvoiceReplenishmentAndStorageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the item root that bind needs. Inflating
    // with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.dis_item_invoice_replenishment_and_storage, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, and then parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemInvoiceReplenishmentAndStorageBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this block, leaving id on the failed lookup and falling
    // through to the throw.
    missingId: {
      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_goods_list;
      TextView tvGoodsList = rootView.findViewById(id);
      if (tvGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_goods_species;
      TextView tvGoodsSpecies = rootView.findViewById(id);
      if (tvGoodsSpecies == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_total_money;
      TextView tvTotalMoney = rootView.findViewById(id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      return new DisItemInvoiceReplenishmentAndStorageBinding((RelativeLayout) rootView,
          tvGoodsAmount, tvGoodsList, tvGoodsSpecies, tvOrderNum, tvTime, tvTotalMoney);
    }
    // Turns the failed id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
