/*
 * Binds the children of the location_item_goods_receive row layout to typed final fields, so
 * callers reach each child without repeated lookups. inflate builds the layout from the resource,
 * adds it to a parent if asked, and hands the root to bind. bind finds each required child by id
 * in a fixed order and calls the private constructor only when all of them are present. A missing
 * child stops bind at the first absent id and raises a NullPointerException naming it. The root
 * LinearLayout also serves as itemContain, so both fields hold the same object.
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
import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * Holds one reference per child view of a receive row; instances exist only through bind, which
 * checks every field for null before the constructor runs.
 */
public final class LocationItemGoodsReceiveBinding implements ViewBinding {
  /**
   * The inflated row itself; getRoot returns it, and bind stores the same object again in
   * itemContain.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutDel;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdateBarcode;

  @NonNull
  public final LinearLayout btnLayoutUpdatePosition;

  @NonNull
  public final TextView etCheckedCount;

  /**
   * Not a separate child: bind fills this with the root view, so a change made through
   * itemContain, such as visibility or padding, applies to the whole row.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  /**
   * A nested list inside the row; nothing here sets its adapter or layout manager, so whoever
   * fills the row must supply them before it can show data.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView snFlag;

  /**
   * Typed as SwipeMenuLayout rather than a platform view, so the cast in bind throws
   * ClassCastException if the layout declares a different class under this id.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvCheckGoodsHw;

  @NonNull
  public final TextView tvCountDes;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsAttribute;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsHw;

  @NonNull
  public final TextView tvGoodsManufacturer;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsRemarks;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvInNo;

  @NonNull
  public final TextView tvReceiveHw;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so that no caller can build a binding from unchecked views; arguments arrive in field
   * order and are stored as they are, with no further checks.
   */
  private LocationItemGoodsReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayoutDel, @NonNull LinearLayout btnLayoutPrintLabel,
      @NonNull LinearLayout btnLayoutUpdateBarcode, @NonNull LinearLayout btnLayoutUpdatePosition,
      @NonNull TextView etCheckedCount, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull RecyclerView recycleview, @NonNull TextView snFlag,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvApprovalNumber,
      @NonNull TextView tvAssistunit, @NonNull TextView tvCheckGoodsHw,
      @NonNull TextView tvCountDes, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvGoodsAttribute, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsHw, @NonNull TextView tvGoodsManufacturer,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsRemarks, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvInNo, @NonNull TextView tvReceiveHw,
      @NonNull TextView tvStorageUnit, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnLayoutDel = btnLayoutDel;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdateBarcode = btnLayoutUpdateBarcode;
    this.btnLayoutUpdatePosition = btnLayoutUpdatePosition;
    this.etCheckedCount = etCheckedCount;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.layoutRemarks = layoutRemarks;
    this.llBatch = llBatch;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.recycleview = recycleview;
    this.snFlag = snFlag;
    this.swipe = swipe;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvAssistunit = tvAssistunit;
    this.tvCheckGoodsHw = tvCheckGoodsHw;
    this.tvCountDes = tvCountDes;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsAttribute = tvGoodsAttribute;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsHw = tvGoodsHw;
    this.tvGoodsManufacturer = tvGoodsManufacturer;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsRemarks = tvGoodsRemarks;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvInNo = tvInNo;
    this.tvReceiveHw = tvReceiveHw;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
  }

  /**
   * Narrowed from View to LinearLayout so callers can use LinearLayout methods on the row without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot derive layout params for the root, so the caller must set
   * them or add the view to a ViewGroup whose addView fills in defaults.
   */
  @NonNull
  public static LocationItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching: the parent still shapes the
    // root's layout params, and the call returns the new root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.location_item_goods_receive, parent, false);
    // attachToParent true requires a non-null parent; with parent null, the addView call throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all the lookups, so inflate and bind fail the same way on a layout that lacks a
    // required child.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; the root must be a LinearLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static LocationItemGoodsReceiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    // Each failed lookup leaves the labeled block with break and skips the return, so reaching the
    // code after the block means id names the view that was not found. Example: if btn_layout_del
    // exists but tv_goods_name does not, id is still R.id.tv_goods_name when control reaches the
    // throw.
    missingId: {
      id = R.id.btn_layout_del;
      // findViewById searches the root and all its descendants, so a child nested anywhere in the
      // row is found; each cast relies on the class the layout declares for that id.
      LinearLayout btnLayoutDel = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutDel == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_barcode;
      LinearLayout btnLayoutUpdateBarcode = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutUpdateBarcode == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_position;
      LinearLayout btnLayoutUpdatePosition = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutUpdatePosition == null) {
        break missingId;
      }

      id = R.id.et_checked_count;
      TextView etCheckedCount = (TextView) rootView.findViewById(id);
      if (etCheckedCount == null) {
        break missingId;
      }

      // No lookup for the root: it is reused as itemContain, and this cast throws
      // ClassCastException if the layout root is not a LinearLayout, after the five earlier
      // lookups have already succeeded.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = (ImageView) rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.layoutRemarks;
      LinearLayout layoutRemarks = (LinearLayout) rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.ll_batch;
      LinearLayout llBatch = (LinearLayout) rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = (LinearLayout) rootView.findViewById(id);
      if (llStorageUnit == null) {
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

      id = R.id.snFlag;
      TextView snFlag = (TextView) rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_approval_number;
      TextView tvApprovalNumber = (TextView) rootView.findViewById(id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = (TextView) rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_check_goods_hw;
      TextView tvCheckGoodsHw = (TextView) rootView.findViewById(id);
      if (tvCheckGoodsHw == null) {
        break missingId;
      }

      id = R.id.tv_count_des;
      TextView tvCountDes = (TextView) rootView.findViewById(id);
      if (tvCountDes == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = (TextView) rootView.findViewById(id);
      if (tvGoodsAmount == null) {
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

      id = R.id.tv_goods_hw;
      TextView tvGoodsHw = (TextView) rootView.findViewById(id);
      if (tvGoodsHw == null) {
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

      id = R.id.tv_goods_remarks;
      TextView tvGoodsRemarks = (TextView) rootView.findViewById(id);
      if (tvGoodsRemarks == null) {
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

      id = R.id.tv_in_no;
      TextView tvInNo = (TextView) rootView.findViewById(id);
      if (tvInNo == null) {
        break missingId;
      }

      id = R.id.tv_receive_hw;
      TextView tvReceiveHw = (TextView) rootView.findViewById(id);
      if (tvReceiveHw == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = (TextView) rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded. Arguments must follow the constructor's
      // parameter order exactly; many share the type TextView, so swapping two would still compile
      // but bind the wrong views.
      return new LocationItemGoodsReceiveBinding((LinearLayout) rootView, btnLayoutDel,
          btnLayoutPrintLabel, btnLayoutUpdateBarcode, btnLayoutUpdatePosition, etCheckedCount,
          itemContain, ivGoodsImage, layoutRemarks, llBatch, llStorageUnit, llUnit, recycleview,
          snFlag, swipe, tvApprovalNumber, tvAssistunit, tvCheckGoodsHw, tvCountDes, tvGoodsAmount,
          tvGoodsAttribute, tvGoodsBarcode, tvGoodsHw, tvGoodsManufacturer, tvGoodsName, tvGoodsNo,
          tvGoodsRemarks, tvGoodsSpec, tvGoodsUnit, tvInNo, tvReceiveHw, tvStorageUnit, tvUnit);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable; only this failure path needs Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, keeps the @NonNull promise on every field: no binding object
    // ever exists with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
