/*
 * Gives typed access to the views of the sv_goods_footer layout, whose root is a SwipeMenuLayout
 * exposed both through getRoot and as footerSwipe. Inflating goes through bind, which casts the
 * root and then resolves sixteen required descendants one at a time in a fixed order. The first id
 * that resolves to nothing aborts the binding with a NullPointerException naming that id. Either
 * every field is populated or no instance is created.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvGoodsFooterBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Same object as rootView; bind obtains it by casting the root rather than by a lookup.
   */
  @NonNull
  public final SwipeMenuLayout footerSwipe;

  @NonNull
  public final LinearLayout llGoodsStock;

  @NonNull
  public final LinearLayout llStockSwipe;

  @NonNull
  public final TextView svTvDefectiveProducts;

  @NonNull
  public final TextView svTvLockBand;

  @NonNull
  public final TextView svTvProduceOnTheWay;

  @NonNull
  public final TextView svTvPurchase;

  @NonNull
  public final TextView svTvReserveStock;

  @NonNull
  public final TextView svTvReturnOnTheWay;

  @NonNull
  public final TextView svTvStock;

  @NonNull
  public final TextView svTvTransfer;

  @NonNull
  public final TextView svTvUserStock;

  /**
   * Declared as a plain View, so bind stores whatever view carries this id without any cast, and
   * callers can only use View methods on it.
   */
  @NonNull
  public final View svViewLine;

  @NonNull
  public final View svViewLine1;

  @NonNull
  public final TextView tvInventory;

  @NonNull
  public final TextView tvSevenDaySalesVolume;

  @NonNull
  public final TextView tvThirtyDaySalesVolume;

  private SvGoodsFooterBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull SwipeMenuLayout footerSwipe, @NonNull LinearLayout llGoodsStock,
      @NonNull LinearLayout llStockSwipe, @NonNull TextView svTvDefectiveProducts,
      @NonNull TextView svTvLockBand, @NonNull TextView svTvProduceOnTheWay,
      @NonNull TextView svTvPurchase, @NonNull TextView svTvReserveStock,
      @NonNull TextView svTvReturnOnTheWay, @NonNull TextView svTvStock,
      @NonNull TextView svTvTransfer, @NonNull TextView svTvUserStock, @NonNull View svViewLine,
      @NonNull View svViewLine1, @NonNull TextView tvInventory,
      @NonNull TextView tvSevenDaySalesVolume, @NonNull TextView tvThirtyDaySalesVolume) {
    this.rootView = rootView;
    this.footerSwipe = footerSwipe;
    this.llGoodsStock = llGoodsStock;
    this.llStockSwipe = llStockSwipe;
    this.svTvDefectiveProducts = svTvDefectiveProducts;
    this.svTvLockBand = svTvLockBand;
    this.svTvProduceOnTheWay = svTvProduceOnTheWay;
    this.svTvPurchase = svTvPurchase;
    this.svTvReserveStock = svTvReserveStock;
    this.svTvReturnOnTheWay = svTvReturnOnTheWay;
    this.svTvStock = svTvStock;
    this.svTvTransfer = svTvTransfer;
    this.svTvUserStock = svTvUserStock;
    this.svViewLine = svViewLine;
    this.svViewLine1 = svViewLine1;
    this.tvInventory = tvInventory;
    this.tvSevenDaySalesVolume = tvSevenDaySalesVolume;
    this.tvThirtyDaySalesVolume = tvThirtyDaySalesVolume;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvGoodsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout parameters for a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvGoodsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView handles attachment and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sv_goods_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvGoodsFooterBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the id of the view that
    // was not found.
    int id;
    missingId: {
      // The root is the swipe layout itself, so this cast runs before any lookup; a root of
      // another class throws ClassCastException instead of the missing-view error.
      SwipeMenuLayout footerSwipe = (SwipeMenuLayout) rootView;

      id = R.id.ll_goods_stock;
      // findViewById searches the root and every descendant; a match of the wrong class fails the
      // cast before the null check.
      LinearLayout llGoodsStock = (LinearLayout) rootView.findViewById(id);
      if (llGoodsStock == null) {
        break missingId;
      }

      id = R.id.ll_stock_swipe;
      LinearLayout llStockSwipe = (LinearLayout) rootView.findViewById(id);
      if (llStockSwipe == null) {
        break missingId;
      }

      id = R.id.sv_tv_defective_products;
      TextView svTvDefectiveProducts = (TextView) rootView.findViewById(id);
      if (svTvDefectiveProducts == null) {
        break missingId;
      }

      id = R.id.sv_tv_lock_band;
      TextView svTvLockBand = (TextView) rootView.findViewById(id);
      if (svTvLockBand == null) {
        break missingId;
      }

      id = R.id.sv_tv_produce_on_the_way;
      TextView svTvProduceOnTheWay = (TextView) rootView.findViewById(id);
      if (svTvProduceOnTheWay == null) {
        break missingId;
      }

      id = R.id.sv_tv_purchase;
      TextView svTvPurchase = (TextView) rootView.findViewById(id);
      if (svTvPurchase == null) {
        break missingId;
      }

      id = R.id.sv_tv_reserve_stock;
      TextView svTvReserveStock = (TextView) rootView.findViewById(id);
      if (svTvReserveStock == null) {
        break missingId;
      }

      id = R.id.sv_tv_return_on_the_way;
      TextView svTvReturnOnTheWay = (TextView) rootView.findViewById(id);
      if (svTvReturnOnTheWay == null) {
        break missingId;
      }

      id = R.id.sv_tv_stock;
      TextView svTvStock = (TextView) rootView.findViewById(id);
      if (svTvStock == null) {
        break missingId;
      }

      id = R.id.sv_tv_transfer;
      TextView svTvTransfer = (TextView) rootView.findViewById(id);
      if (svTvTransfer == null) {
        break missingId;
      }

      id = R.id.sv_tv_user_stock;
      TextView svTvUserStock = (TextView) rootView.findViewById(id);
      if (svTvUserStock == null) {
        break missingId;
      }

      id = R.id.sv_view_line;
      // Only absence is checked here; with no cast, any view class under sv_view_line is accepted,
      // and the same holds for sv_view_line1.
      View svViewLine = rootView.findViewById(id);
      if (svViewLine == null) {
        break missingId;
      }

      id = R.id.sv_view_line1;
      View svViewLine1 = rootView.findViewById(id);
      if (svViewLine1 == null) {
        break missingId;
      }

      id = R.id.tv_inventory;
      TextView tvInventory = (TextView) rootView.findViewById(id);
      if (tvInventory == null) {
        break missingId;
      }

      id = R.id.tv_seven_day_sales_volume;
      TextView tvSevenDaySalesVolume = (TextView) rootView.findViewById(id);
      if (tvSevenDaySalesVolume == null) {
        break missingId;
      }

      // If every earlier lookup succeeds and only this one fails, id still equals
      // R.id.tv_thirty_day_sales_volume at the break, so the thrown message names it.
      id = R.id.tv_thirty_day_sales_volume;
      TextView tvThirtyDaySalesVolume = (TextView) rootView.findViewById(id);
      if (tvThirtyDaySalesVolume == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as footerSwipe, so both fields point
      // at the same layout.
      return new SvGoodsFooterBinding((SwipeMenuLayout) rootView, footerSwipe, llGoodsStock,
          llStockSwipe, svTvDefectiveProducts, svTvLockBand, svTvProduceOnTheWay, svTvPurchase,
          svTvReserveStock, svTvReturnOnTheWay, svTvStock, svTvTransfer, svTvUserStock, svViewLine,
          svViewLine1, tvInventory, tvSevenDaySalesVolume, tvThirtyDaySalesVolume);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
