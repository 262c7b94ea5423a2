/*
 * Binds the layout R.layout.dis_item_out_of_w and keeps final references to seventeen views:
 * sixteen found by id, and itemContain, which is the root LinearLayout itself. inflate builds the
 * view tree and passes it to bind, and bind may also be called directly on a view inflated
 * elsewhere. Lookups run in a fixed order and stop at the first id that returns null, and that
 * id's resource name becomes the exception message.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;

public final class DisItemOutOfWBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etCheckedCount;

  @NonNull
  public final RecyclerView goodsRecycleview;

  /**
   * The same object as rootView and getRoot(); bind sets it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvCountDes;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvSelectUnit;

  /**
   * Private; only bind calls it, after every looked-up view has been checked for null.
   */
  private DisItemOutOfWBinding(@NonNull LinearLayout rootView, @NonNull TextView etCheckedCount,
      @NonNull RecyclerView goodsRecycleview, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout layoutLocation, @NonNull View line1,
      @NonNull LinearLayout llUnit, @NonNull TextView snFlag, @NonNull TextView tvAssistunit,
      @NonNull TextView tvCountDes, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvGoodsBarcode, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsSpec, @NonNull TextView tvGoodsUnit,
      @NonNull TextView tvSelectUnit) {
    this.rootView = rootView;
    this.etCheckedCount = etCheckedCount;
    this.goodsRecycleview = goodsRecycleview;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.layoutLocation = layoutLocation;
    this.line1 = line1;
    this.llUnit = llUnit;
    this.snFlag = snFlag;
    this.tvAssistunit = tvAssistunit;
    this.tvCountDes = tvCountDes;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvSelectUnit = tvSelectUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not turned into LayoutParams; use the
   * three-argument form when the row goes into a container.
   */
  @NonNull
  public static DisItemOutOfWBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemOutOfWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies LayoutParams; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.dis_item_out_of_w, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemOutOfWBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Any null lookup breaks out of this block to the throw below; the constructor is only reached
    // when every lookup succeeds.
    missingId: {
      id = R.id.et_checked_count;
      TextView etCheckedCount = rootView.findViewById(id);
      if (etCheckedCount == null) {
        break missingId;
      }

      id = R.id.goods_recycleview;
      RecyclerView goodsRecycleview = rootView.findViewById(id);
      if (goodsRecycleview == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a missing et_checked_count or
      // goods_recycleview is reported before a root of the wrong type shows up as a
      // ClassCastException.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_count_des;
      TextView tvCountDes = rootView.findViewById(id);
      if (tvCountDes == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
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

      id = R.id.tv_goods_spec;
      TextView tvGoodsSpec = rootView.findViewById(id);
      if (tvGoodsSpec == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned views; the root is cast again for the
      // private root field.
      return new DisItemOutOfWBinding((LinearLayout) rootView, etCheckedCount, goodsRecycleview,
          itemContain, ivGoodsImage, layoutLocation, line1, llUnit, snFlag, tvAssistunit,
          tvCountDes, tvGoodsAmount, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSpec,
          tvGoodsUnit, tvSelectUnit);
    }
    // getResourceName gives package:id/entry; for example, if the line1 lookup returned null, the
    // message ends in id/line1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
