/*
 * Holds direct references to the views of the location_item_goods_arrival_regist layout, so
 * callers can fill an item without looking views up again. Both inflate overloads build the layout
 * and pass its root to bind. bind looks up each required view by id in a fixed order and stops at
 * the first one that is absent. Only when every lookup succeeds does it call the private
 * constructor, so every public field of a returned instance is non-null. The root must be a
 * LinearLayout, and it also serves as itemContain.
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

import df.jky.pda.common.widget.CopyTextView;

import jky.df.pda.goodslocation.R;

public final class LocationItemGoodsArrivalRegistBinding implements ViewBinding {
  /**
   * Same object as itemContain, because bind passes the root for both; getRoot hands it out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etAcceptCount;

  /**
   * Not found by id: bind assigns the root view here, so this field never refers to a separate
   * child view.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView tvAllCount;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvAssistUnit;

  @NonNull
  public final TextView tvCountDes;

  @NonNull
  public final TextView tvGoodsAttribute;

  /**
   * Declared as CopyTextView, so the view under tv_goods_barcode must be of that class, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsManufacturer;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvProductionBatch;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so instances come only from bind after every lookup has returned a view; none of
   * these arguments is null.
   */
  private LocationItemGoodsArrivalRegistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView etAcceptCount, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout llBatch, @NonNull LinearLayout llUnit,
      @NonNull RecyclerView recycleview, @NonNull TextView tvAllCount,
      @NonNull TextView tvApprovalNumber, @NonNull TextView tvAssistUnit,
      @NonNull TextView tvCountDes, @NonNull TextView tvGoodsAttribute,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsManufacturer,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvProductionBatch,
      @NonNull TextView tvRemark, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etAcceptCount = etAcceptCount;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.llBatch = llBatch;
    this.llUnit = llUnit;
    this.recycleview = recycleview;
    this.tvAllCount = tvAllCount;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvAssistUnit = tvAssistUnit;
    this.tvCountDes = tvCountDes;
    this.tvGoodsAttribute = tvGoodsAttribute;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsManufacturer = tvGoodsManufacturer;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvProductionBatch = tvProductionBatch;
    this.tvRemark = tvRemark;
    this.tvUnit = tvUnit;
  }

  /**
   * Returns the root as a LinearLayout rather than a plain View, so callers can use LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * the caller must add it.
   */
  @NonNull
  public static LocationItemGoodsArrivalRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params, and attach is always false there.
   * When attachToParent is true, the root is added afterwards by addView, which needs a non-null
   * parent.
   */
  @NonNull
  public static LocationItemGoodsArrivalRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_goods_arrival_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casting the root to LinearLayout, and each found view to its declared class, throws
   * ClassCastException on a mismatch, before any instance is built.
   */
  @NonNull
  public static LocationItemGoodsArrivalRegistBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Example: if only tv_goods_no is absent, every earlier lookup succeeds, id holds
    // R.id.tv_goods_no at the break, and the exception names that entry.
    missingId: {
      id = R.id.et_accept_count;
      TextView etAcceptCount = (TextView) rootView.findViewById(id);
      if (etAcceptCount == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot fail and leaves id
      // unchanged.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = (ImageView) rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.ll_batch;
      LinearLayout llBatch = (LinearLayout) rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_all_count;
      TextView tvAllCount = (TextView) rootView.findViewById(id);
      if (tvAllCount == null) {
        break missingId;
      }

      id = R.id.tv_approval_number;
      TextView tvApprovalNumber = (TextView) rootView.findViewById(id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_assist_unit;
      TextView tvAssistUnit = (TextView) rootView.findViewById(id);
      if (tvAssistUnit == null) {
        break missingId;
      }

      id = R.id.tv_count_des;
      TextView tvCountDes = (TextView) rootView.findViewById(id);
      if (tvCountDes == null) {
        break missingId;
      }

      id = R.id.tv_goods_attribute;
      TextView tvGoodsAttribute = (TextView) rootView.findViewById(id);
      if (tvGoodsAttribute == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_manufacturer;
      TextView tvGoodsManufacturer = (TextView) rootView.findViewById(id);
      if (tvGoodsManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_spec;
      TextView tvGoodsSpec = (TextView) rootView.findViewById(id);
      if (tvGoodsSpec == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = (TextView) rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_production_batch;
      TextView tvProductionBatch = (TextView) rootView.findViewById(id);
      if (tvProductionBatch == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = (TextView) rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all lookups returned a view; the root is cast again here for the private
      // rootView field.
      return new LocationItemGoodsArrivalRegistBinding((LinearLayout) rootView, etAcceptCount,
          itemContain, ivGoodsImage, llBatch, llUnit, recycleview, tvAllCount, tvApprovalNumber,
          tvAssistUnit, tvCountDes, tvGoodsAttribute, tvGoodsBarcode, tvGoodsManufacturer,
          tvGoodsName, tvGoodsNo, tvGoodsSpec, tvGoodsUnit, tvProductionBatch, tvRemark, tvUnit);
    }
    // getResourceName gives the package:type/entry form of the id, so the message points at the
    // exact layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never gets an instance with some views
    // unbound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
