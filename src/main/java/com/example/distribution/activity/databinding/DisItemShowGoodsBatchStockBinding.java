/*
 * Holds typed references to the five views of the dis_item_show_goods_batch_stock layout under a
 * LinearLayout root: four TextViews and one Button. The inflate overloads create the layout and
 * pass its root to bind. bind looks up the views in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemShowGoodsBatchStockBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView expireDate;

  /**
   * The field is typed Button, so the view with id inventory must be a Button or subclass. A plain
   * TextView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final Button inventory;

  @NonNull
  public final TextView productDate;

  @NonNull
  public final TextView stockCount;

  /**
   * The constructor is private and used only by bind once every view is non-null.
   */
  private DisItemShowGoodsBatchStockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView expireDate, @NonNull Button inventory,
      @NonNull TextView productDate, @NonNull TextView stockCount) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.expireDate = expireDate;
    this.inventory = inventory;
    this.productDate = productDate;
    this.stockCount = stockCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemShowGoodsBatchStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself, so bind always receives the layout root. With
   * attachToParent true, parent must be non-null for addView.
   */
  @NonNull
  public static DisItemShowGoodsBatchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_show_goods_batch_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemShowGoodsBatchStockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Worked case: if productDate is absent, the first three lookups succeed, id is left at
    // R.id.productDate, and stockCount is skipped.
    missingId: {
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.expireDate;
      TextView expireDate = rootView.findViewById(id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.inventory;
      Button inventory = rootView.findViewById(id);
      if (inventory == null) {
        break missingId;
      }

      id = R.id.productDate;
      TextView productDate = rootView.findViewById(id);
      if (productDate == null) {
        break missingId;
      }

      id = R.id.stockCount;
      TextView stockCount = rootView.findViewById(id);
      if (stockCount == null) {
        break missingId;
      }

      // This line is reached only when all five views were found. The cast requires the bound view
      // to be a LinearLayout.
      return new DisItemShowGoodsBatchStockBinding((LinearLayout) rootView, batchNo, expireDate,
          inventory, productDate, stockCount);
    }
    // The numeric id is resolved to its package:id/entry name so the exception text shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
