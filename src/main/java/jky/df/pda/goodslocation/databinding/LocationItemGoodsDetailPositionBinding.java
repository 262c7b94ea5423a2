/*
 * Binds the location_item_goods_detail_position layout: an image view and four text views found by
 * id under a LinearLayout root. inflate builds the layout and passes it to bind, which resolves
 * the views in order and builds an instance only if all five exist. The first absent view ends in
 * a NullPointerException naming its id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemGoodsDetailPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPositionType;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationAvailableStock;

  @NonNull
  public final TextView tvStock;

  /**
   * Private, so instances exist only after bind has resolved all five views.
   */
  private LocationItemGoodsDetailPositionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPositionType, @NonNull TextView tvBatchNo,
      @NonNull TextView tvLocation, @NonNull TextView tvLocationAvailableStock,
      @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.ivPositionType = ivPositionType;
    this.tvBatchNo = tvBatchNo;
    this.tvLocation = tvLocation;
    this.tvLocationAvailableStock = tvLocationAvailableStock;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemGoodsDetailPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false in the inflater call. With attachToParent true, the root is added by
   * addView afterwards, so parent must then be non-null.
   */
  @NonNull
  public static LocationItemGoodsDetailPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_goods_detail_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsDetailPositionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Example: if tv_location is absent, the image and batch lookups succeed, id holds
    // R.id.tv_location at the break, and the later two lookups are skipped.
    missingId: {
      id = R.id.iv_position_type;
      ImageView ivPositionType = (ImageView) rootView.findViewById(id);
      if (ivPositionType == null) {
        break missingId;
      }

      id = R.id.tv_batch_no;
      TextView tvBatchNo = (TextView) rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = (TextView) rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_available_stock;
      TextView tvLocationAvailableStock = (TextView) rootView.findViewById(id);
      if (tvLocationAvailableStock == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = (TextView) rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a root of another class throws
      // ClassCastException only once every view has been found.
      return new LocationItemGoodsDetailPositionBinding((LinearLayout) rootView, ivPositionType,
          tvBatchNo, tvLocation, tvLocationAvailableStock, tvStock);
    }
    // Turns the last assigned id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
