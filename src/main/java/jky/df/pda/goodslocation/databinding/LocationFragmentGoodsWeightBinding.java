/*
 * Inflates the location_fragment_goods_weight layout and keeps typed references to its ScrollView
 * root and nine children: an AppCompatButton, a ScanEditText, an ImageView and six TextViews. The
 * root is a ScrollView, so getRoot returns that type and bind casts the root to it. bind checks
 * the nine IDs in a fixed order and stops at the first absent one with a NullPointerException
 * naming it. Otherwise it passes all nine views to the private constructor.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentGoodsWeightBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * Typed as the router widget ScanEditText, so its own methods are usable directly. bind's cast
   * requires the layout to use that class or a subclass.
   */
  @NonNull
  public final ScanEditText edtGoodsWeight;

  @NonNull
  public final TextView goodsWeightTag;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView locationGoodsBarcode;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodUnit;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvSpecGoods;

  private LocationFragmentGoodsWeightBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btConfirm, @NonNull ScanEditText edtGoodsWeight,
      @NonNull TextView goodsWeightTag, @NonNull ImageView ivGoods,
      @NonNull TextView locationGoodsBarcode, @NonNull TextView tvGoodName,
      @NonNull TextView tvGoodUnit, @NonNull TextView tvGoodsNo, @NonNull TextView tvSpecGoods) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.edtGoodsWeight = edtGoodsWeight;
    this.goodsWeightTag = goodsWeightTag;
    this.ivGoods = ivGoods;
    this.locationGoodsBarcode = locationGoodsBarcode;
    this.tvGoodName = tvGoodName;
    this.tvGoodUnit = tvGoodUnit;
    this.tvGoodsNo = tvGoodsNo;
    this.tvSpecGoods = tvSpecGoods;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentGoodsWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentGoodsWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that parent, while
    // attachToRoot false keeps the returned view as the root that bind needs. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.location_fragment_goods_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentGoodsWeightBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      // Checked by cast, so a view of another class under this ID throws ClassCastException rather
      // than reaching the null check.
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.edt_goods_weight;
      ScanEditText edtGoodsWeight = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsWeight == null) {
        break missingId;
      }

      id = R.id.goodsWeightTag;
      TextView goodsWeightTag = (TextView) rootView.findViewById(id);
      if (goodsWeightTag == null) {
        break missingId;
      }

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

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = (TextView) rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; a layout whose top element is anything else fails
      // this cast.
      return new LocationFragmentGoodsWeightBinding((ScrollView) rootView, btConfirm,
          edtGoodsWeight, goodsWeightTag, ivGoods, locationGoodsBarcode, tvGoodName, tvGoodUnit,
          tvGoodsNo, tvSpecGoods);
    }
    // For example, with tv_good_unit and tv_spec_goods both absent, only tv_good_unit is named,
    // since lookups run top to bottom and stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
