/*
 * Wraps the views of the dis_item_replenishment_and_storage_goods layout, rooted in a
 * RelativeLayout, as public final fields. Both inflate overloads lead into bind, which can also be
 * called on a root inflated elsewhere. bind resolves each child id under the root in a fixed order
 * and builds the binding only when all of them are present. Otherwise it throws, naming the first
 * missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemReplenishmentAndStorageGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Holds the LinearLayout whose id is layout. bind looks it up under R.id.layout, not under an id
   * named layout_2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvRule;

  /**
   * Called only from bind once every lookup has returned a view, so no field is left null.
   */
  private DisItemReplenishmentAndStorageGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistUnit, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull TextView tvAllNum, @NonNull TextView tvCompany, @NonNull TextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNum = tvGoodsNum;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemReplenishmentAndStorageGoodsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent layout parameters, by delegating with a null parent and
    // attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemReplenishmentAndStorageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the new item root itself. When attachToParent
    // is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.dis_item_replenishment_and_storage_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemReplenishmentAndStorageGoodsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which goes into the error message.
    int id;
    // The labelled block exits at the first null lookup. At that point id still holds that view's
    // id, which the code after the block reports.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of another type fails with
      // ClassCastException only after all the child lookups have passed.
      return new DisItemReplenishmentAndStorageGoodsBinding((RelativeLayout) rootView, assistUnit,
          ivGoodsPic, layout2, tvAllNum, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvGoodsNum, tvRule);
    }
    // For instance, a layout lacking tv_rule reaches this point with id equal to R.id.tv_rule and
    // gives a message ending in id/tv_rule.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
