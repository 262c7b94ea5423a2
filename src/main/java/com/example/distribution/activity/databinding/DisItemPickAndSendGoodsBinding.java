/*
 * Binds the views of the dis_item_pick_and_send_goods layout to typed fields, so callers read them
 * without repeated lookups. Both inflate overloads end in bind, which searches the inflated root
 * for each required ID and passes every match to the private constructor. The root must be a
 * LinearLayout: it is cast directly and also stored as layoutGoods, so rootView and layoutGoods
 * are the same object. A missing ID stops binding with a NullPointerException that names it, so no
 * field is ever left null.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemPickAndSendGoodsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as layoutGoods, so a change made through one
   * field shows on the other.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edtPicked;

  @NonNull
  public final ImageView ivImageSmall;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this is the same LinearLayout
   * as rootView.
   */
  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llPicked;

  @NonNull
  public final TextView tvAmountTag;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final CopyTextView tvBarcode;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvBatchno;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsManufacturer;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNumber;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvSerialIuput;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null; the constructor stores them without further checks.
   */
  private DisItemPickAndSendGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView edtPicked, @NonNull ImageView ivImageSmall,
      @NonNull LinearLayout layoutGoods, @NonNull LinearLayout llBatch, @NonNull LinearLayout llPicked,
      @NonNull TextView tvAmountTag, @NonNull TextView tvApprovalNumber,
      @NonNull TextView tvAssistunit, @NonNull CopyTextView tvBarcode,
      @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchno, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvGoodsManufacturer, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNumber,
      @NonNull TextView tvPositionName, @NonNull TextView tvSerialIuput,
      @NonNull TextView tvSpecGoods, @NonNull TextView tvUnit, @NonNull View vLine) {
    this.rootView = rootView;
    this.edtPicked = edtPicked;
    this.ivImageSmall = ivImageSmall;
    this.layoutGoods = layoutGoods;
    this.llBatch = llBatch;
    this.llPicked = llPicked;
    this.tvAmountTag = tvAmountTag;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvAssistunit = tvAssistunit;
    this.tvBarcode = tvBarcode;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchno = tvBatchno;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsManufacturer = tvGoodsManufacturer;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNumber = tvGoodsNumber;
    this.tvPositionName = tvPositionName;
    this.tvSerialIuput = tvSerialIuput;
    this.tvSpecGoods = tvSpecGoods;
    this.tvUnit = tvUnit;
    this.vLine = vLine;
  }

  /**
   * Callers attach or display this view. layoutGoods refers to the same object, so either can be
   * used for the whole item.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static DisItemPickAndSendGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickAndSendGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply LayoutParams without adding
    // the view yet. When attachToParent is true, parent must be non-null, because addView is then
    // called on it directly.
    View root = inflater.inflate(R.layout.dis_item_pick_and_send_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere. findViewById matches the view itself and its
   * descendants, so each ID may sit at any depth under the root.
   */
  @NonNull
  public static DisItemPickAndSendGoodsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out of this labeled block, skipping the return, so control reaches
    // the throw below with id still holding the ID that was not found.
    missingId: {
      id = R.id.edt_picked;
      TextView edtPicked = rootView.findViewById(id);
      if (edtPicked == null) {
        break missingId;
      }

      id = R.id.iv_image_small;
      ImageView ivImageSmall = rootView.findViewById(id);
      if (ivImageSmall == null) {
        break missingId;
      }

      // The root is used as is instead of being looked up. A root that is not a LinearLayout fails
      // here with ClassCastException, before ll_batch and the later IDs are checked.
      LinearLayout layoutGoods = (LinearLayout) rootView;

      id = R.id.ll_batch;
      LinearLayout llBatch = rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.ll_picked;
      LinearLayout llPicked = rootView.findViewById(id);
      if (llPicked == null) {
        break missingId;
      }

      id = R.id.tv_amount_tag;
      TextView tvAmountTag = rootView.findViewById(id);
      if (tvAmountTag == null) {
        break missingId;
      }

      id = R.id.tv_approval_number;
      TextView tvApprovalNumber = rootView.findViewById(id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      CopyTextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_batchno;
      TextView tvBatchno = rootView.findViewById(id);
      if (tvBatchno == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_goods_manufacturer;
      TextView tvGoodsManufacturer = rootView.findViewById(id);
      if (tvGoodsManufacturer == null) {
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

      id = R.id.tv_goods_number;
      TextView tvGoodsNumber = rootView.findViewById(id);
      if (tvGoodsNumber == null) {
        break missingId;
      }

      id = R.id.tv_position_name;
      TextView tvPositionName = rootView.findViewById(id);
      if (tvPositionName == null) {
        break missingId;
      }

      id = R.id.tv_serial_iuput;
      TextView tvSerialIuput = rootView.findViewById(id);
      if (tvSerialIuput == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Reaching this return means every lookup succeeded, so none of the @NonNull fields can hold
      // null.
      return new DisItemPickAndSendGoodsBinding((LinearLayout) rootView, edtPicked, ivImageSmall,
          layoutGoods, llBatch, llPicked, tvAmountTag, tvApprovalNumber, tvAssistunit, tvBarcode,
          tvBatchDetail, tvBatchno, tvGoodsAmount, tvGoodsManufacturer, tvGoodsName, tvGoodsNo,
          tvGoodsNumber, tvPositionName, tvSerialIuput, tvSpecGoods, tvUnit, vLine);
    }
    // getResourceName turns the integer ID into its full name. For example, if v_line were the
    // first one missing, the message would end in the form package:id/v_line instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
