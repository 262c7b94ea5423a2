/*
 * Gives typed access to the three TextViews in the dis_item_goods_detail layout, whose root is a
 * LinearLayout. The inflate overloads create the view tree and pass it to bind. bind checks
 * goodsName, skuBarcode and skuName in that order and throws a NullPointerException naming the
 * first absent ID; otherwise it builds the binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView skuBarcode;

  @NonNull
  public final TextView skuName;

  /**
   * Private so that instances come only from bind, which makes sure all three views are non-null.
   */
  private DisItemGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsName, @NonNull TextView skuBarcode, @NonNull TextView skuName) {
    this.rootView = rootView;
    this.goodsName = goodsName;
    this.skuBarcode = skuBarcode;
    this.skuName = skuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemGoodsDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its ID in "id".
    int id;
    // id is updated before each lookup, so a break leaves the failing view's ID in it; if
    // skuBarcode is missing, for instance, id equals R.id.skuBarcode when the block exits.
    missingId: {
      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.skuBarcode;
      TextView skuBarcode = rootView.findViewById(id);
      if (skuBarcode == null) {
        break missingId;
      }

      id = R.id.skuName;
      TextView skuName = rootView.findViewById(id);
      if (skuName == null) {
        break missingId;
      }

      return new DisItemGoodsDetailBinding((LinearLayout) rootView, goodsName, skuBarcode,
          skuName);
    }
    // Converts the ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
