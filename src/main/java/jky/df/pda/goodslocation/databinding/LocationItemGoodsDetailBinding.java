/*
 * Binds the location_item_goods_detail layout, whose root LinearLayout is also exposed as
 * goodsHeaderDetail, so both fields refer to one view. inflate creates the layout and hands its
 * root to bind. bind casts the root first, then finds an image view, a barcode text view, a
 * RecyclerView and six more text views by id, leaving at the first absent one. Only a fully
 * resolved set reaches the private constructor; otherwise a NullPointerException names the missing
 * id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, not a child: bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout goodsHeaderDetail;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView locationGoodsBarcode;

  /**
   * bind only stores this reference; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvGoodsList;

  @NonNull
  public final TextView tvAssistUnit;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodUnit;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvSpecGoods;

  /**
   * Private, so the only way to get an instance is through bind, and every argument has already
   * been checked for null there.
   */
  private LocationItemGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout goodsHeaderDetail, @NonNull ImageView ivGoods,
      @NonNull TextView locationGoodsBarcode, @NonNull RecyclerView rvGoodsList,
      @NonNull TextView tvAssistUnit, @NonNull TextView tvGoodName, @NonNull TextView tvGoodUnit,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvOwnerName,
      @NonNull TextView tvSpecGoods) {
    this.rootView = rootView;
    this.goodsHeaderDetail = goodsHeaderDetail;
    this.ivGoods = ivGoods;
    this.locationGoodsBarcode = locationGoodsBarcode;
    this.rvGoodsList = rvGoodsList;
    this.tvAssistUnit = tvAssistUnit;
    this.tvGoodName = tvGoodName;
    this.tvGoodUnit = tvGoodUnit;
    this.tvGoodsCount = tvGoodsCount;
    this.tvOwnerName = tvOwnerName;
    this.tvSpecGoods = tvSpecGoods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * A parent is used only for layout params during inflation. Passing attachToParent true with a
   * null parent fails at addView.
   */
  @NonNull
  public static LocationItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException at
      // once. This step never breaks out of the block and does not set id.
      LinearLayout goodsHeaderDetail = (LinearLayout) rootView;

      // id is set before each lookup so that, on a break, it still holds the id that was not
      // found.
      id = R.id.iv_goods;
      ImageView ivGoods = (ImageView) rootView.findViewById(id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.location_goods_barcode;
      TextView locationGoodsBarcode = (TextView) rootView.findViewById(id);
      if (locationGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.rv_goods_list;
      RecyclerView rvGoodsList = (RecyclerView) rootView.findViewById(id);
      if (rvGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_assist_unit;
      TextView tvAssistUnit = (TextView) rootView.findViewById(id);
      if (tvAssistUnit == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = (TextView) rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_good_unit;
      TextView tvGoodUnit = (TextView) rootView.findViewById(id);
      if (tvGoodUnit == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = (TextView) rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = (TextView) rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as goodsHeaderDetail.
      return new LocationItemGoodsDetailBinding((LinearLayout) rootView, goodsHeaderDetail, ivGoods,
          locationGoodsBarcode, rvGoodsList, tvAssistUnit, tvGoodName, tvGoodUnit, tvGoodsCount,
          tvOwnerName, tvSpecGoods);
    }
    // Resolves the id left by the failed lookup; for example, R.id.tv_owner_name if only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
