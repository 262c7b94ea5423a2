/*
 * Binds the location_item_box_goods layout, whose root is a SwipeMenuLayout holding a goods row:
 * an image, a barcode view, batch and picked sections, and several text views. inflate builds the
 * tree and passes it to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first absent id. The root also serves as itemContain, so one
 * view is reachable through two fields. Once the private constructor runs, every field is final.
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

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * getRoot and itemContain return the same SwipeMenuLayout; the rest of the fields are views found
 * inside it by id.
 */
public final class LocationItemBoxGoodsBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView edtPicked;

  @NonNull
  public final SwipeMenuLayout itemContain;

  @NonNull
  public final ImageView ivImageSmall;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llPicked;

  @NonNull
  public final TextView tvAmountTag;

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
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvSerialIuput;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvUnit;

  private LocationItemBoxGoodsBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView edtPicked, @NonNull SwipeMenuLayout itemContain,
      @NonNull ImageView ivImageSmall, @NonNull LinearLayout layoutGoods,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llPicked, @NonNull TextView tvAmountTag,
      @NonNull TextView tvAssistunit, @NonNull CopyTextView tvBarcode,
      @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchno,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvSerialIuput, @NonNull TextView tvSpecGoods, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.edtPicked = edtPicked;
    this.itemContain = itemContain;
    this.ivImageSmall = ivImageSmall;
    this.layoutGoods = layoutGoods;
    this.llBatch = llBatch;
    this.llPicked = llPicked;
    this.tvAmountTag = tvAmountTag;
    this.tvAssistunit = tvAssistunit;
    this.tvBarcode = tvBarcode;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchno = tvBatchno;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvSerialIuput = tvSerialIuput;
    this.tvSpecGoods = tvSpecGoods;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemBoxGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemBoxGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done below and, when requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.location_item_box_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemBoxGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups fixes which id an error reports: if both ll_batch and tv_unit are
      // missing, the message names ll_batch.
      id = R.id.edt_picked;
      TextView edtPicked = rootView.findViewById(id);
      if (edtPicked == null) {
        break missingId;
      }

      // itemContain is the root itself rather than a child, so no lookup is made and id is not
      // updated; a failure after this step always reports a later id.
      SwipeMenuLayout itemContain = (SwipeMenuLayout) rootView;

      id = R.id.iv_image_small;
      ImageView ivImageSmall = rootView.findViewById(id);
      if (ivImageSmall == null) {
        break missingId;
      }

      id = R.id.layoutGoods;
      LinearLayout layoutGoods = rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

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

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      // findViewById casts to the declared type, so a view under tv_barcode that is not a
      // CopyTextView fails with ClassCastException rather than the missing-id error.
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

      id = R.id.tv_serial_iuput;
      // The id and field keep the spelling iuput; renaming one side alone breaks the R.id
      // reference.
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

      // The root is cast a second time here, and again a root of any other type would throw
      // ClassCastException; in practice the earlier cast for itemContain fails first.
      return new LocationItemBoxGoodsBinding((SwipeMenuLayout) rootView, edtPicked, itemContain,
          ivImageSmall, layoutGoods, llBatch, llPicked, tvAmountTag, tvAssistunit, tvBarcode,
          tvBatchDetail, tvBatchno, tvGoodsAmount, tvGoodsName, tvGoodsNo, tvSerialIuput,
          tvSpecGoods, tvUnit);
    }
    // The id left by the break is resolved to its resource name, so the message names the missing
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
