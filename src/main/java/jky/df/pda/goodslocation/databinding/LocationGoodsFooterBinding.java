/*
 * Binds the location_goods_footer layout, a LinearLayout root with the text views tvGoodsAmount
 * and tvTotalAvailableStock. inflate builds the tree and calls bind, which finds both children in
 * order. bind builds the binding only when both exist and otherwise throws with the missing id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationGoodsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvTotalAvailableStock;

  private LocationGoodsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvTotalAvailableStock) {
    this.rootView = rootView;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvTotalAvailableStock = tvTotalAvailableStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationGoodsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGoodsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false to get matching LayoutParams; a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.location_goods_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGoodsFooterBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked before tv_total_available_stock, so if both are absent the error names
      // tv_goods_amount.
      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_available_stock;
      TextView tvTotalAvailableStock = rootView.findViewById(id);
      if (tvTotalAvailableStock == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new LocationGoodsFooterBinding((LinearLayout) rootView, tvGoodsAmount,
          tvTotalAvailableStock);
    }
    // Only reached through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
