/*
 * Binds the eight required views of sv_activity_consolidated_receipt: a confirm button, a
 * ChooseItemView, two owner containers, an orders RecyclerView and three TextViews. inflate
 * produces the root and hands it to bind, which resolves each view by id in a fixed order. The
 * first null lookup aborts construction with a NullPointerException naming that id, so each public
 * field of a returned instance is non-null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.ChooseItemView;

public final class SvActivityConsolidatedReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An AppCompatButton, so the view with id bt_confirm in the layout must be that type or a
   * subclass.
   */
  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * Custom ChooseItemView from the common widget package, looked up by the camel-case id
   * chooseLogisticView rather than an underscore id.
   */
  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llOwnerName;

  /**
   * Orders list; this binding only looks it up and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recycleviewOrders;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvOwnerName;

  /**
   * Field name keeps the layout id's spelling, tv_scaned_order_count.
   */
  @NonNull
  public final TextView tvScanedOrderCount;

  private SvActivityConsolidatedReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull ChooseItemView chooseLogisticView,
      @NonNull LinearLayout layoutOwner, @NonNull LinearLayout llOwnerName,
      @NonNull RecyclerView recycleviewOrders, @NonNull TextView tvClear,
      @NonNull TextView tvOwnerName, @NonNull TextView tvScanedOrderCount) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.chooseLogisticView = chooseLogisticView;
    this.layoutOwner = layoutOwner;
    this.llOwnerName = llOwnerName;
    this.recycleviewOrders = recycleviewOrders;
    this.tvClear = tvClear;
    this.tvOwnerName = tvOwnerName;
    this.tvScanedOrderCount = tvScanedOrderCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityConsolidatedReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root is inflated with no parent and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityConsolidatedReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view manually keeps bind's input the layout root; with
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.sv_activity_consolidated_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityConsolidatedReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight lookups assigns id before searching, so a break leaves id on the failed
    // view. For example, if tv_clear is missing, the five earlier lookups succeed and the
    // exception names tv_clear, while tv_owner_name and tv_scaned_order_count are never checked.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.recycleview_orders;
      RecyclerView recycleviewOrders = rootView.findViewById(id);
      if (recycleviewOrders == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_scaned_order_count;
      TextView tvScanedOrderCount = rootView.findViewById(id);
      if (tvScanedOrderCount == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new SvActivityConsolidatedReceiptBinding((LinearLayout) rootView, btConfirm,
          chooseLogisticView, layoutOwner, llOwnerName, recycleviewOrders, tvClear, tvOwnerName,
          tvScanedOrderCount);
    }
    // Resolving the name at failure time keeps the success path free of resource-name lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
