/*
 * Wraps the views of the dis_item_press_goods layout so callers reach each child through a typed
 * final field instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * required child by id on the given root, casts it to its declared type and passes all of them to
 * the private constructor in one call. If any lookup returns null, bind stops at that id and
 * throws, so a binding object exists only when every field is non-null. The instance has no
 * mutable state, since its fields are fixed once construction finishes.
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

public final class DisItemPressGoodsBinding implements ViewBinding {
  /**
   * The inflated LinearLayout under which every other field was looked up; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final ImageView btnSerial;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final LinearLayout tvBatchLayout;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRecommendPosition;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it only stores them.
   */
  private DisItemPressGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit,
      @NonNull ImageView btnSerial, @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView tvAllNum, @NonNull TextView tvBatch,
      @NonNull LinearLayout tvBatchLayout, @NonNull TextView tvCompany,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvNum, @NonNull TextView tvRecommendPosition,
      @NonNull TextView tvRule, @NonNull TextView tvSelectUnit, @NonNull TextView tvStorageUnit,
      @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.btnSerial = btnSerial;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutRecommend = layoutRecommend;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchLayout = tvBatchLayout;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvNum = tvNum;
    this.tvRecommendPosition = tvRecommendPosition;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStorageUnit = tvStorageUnit;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPressGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout_ attributes on the layout's root
    // element have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPressGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true the inflater would
    // return the parent, and bind would then search and cast the wrong view. The parent is used
    // only to build layout params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dis_item_press_goods, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemPressGoodsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; when a lookup fails, the labelled block is left with id
    // still set to that failing id, which the code after the block turns into the error message.
    int id;
    // Each break leaves this block early. The block itself ends only in a successful return, so
    // the code after it runs only on failure.
    missingId: {
      id = R.id.assistUnit;
      // findViewById searches the root and all its descendants; the cast throws ClassCastException
      // if the view with this id is not a TextView.
      TextView assistUnit = (TextView) rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.btn_serial;
      ImageView btnSerial = (ImageView) rootView.findViewById(id);
      if (btnSerial == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      TextView etGoodsNum = (TextView) rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = (ImageView) rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a LinearLayout
      // fails with ClassCastException at this point rather than reaching the null checks below.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = (LinearLayout) rootView.findViewById(id);
      if (layoutRecommend == null) {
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

      id = R.id.tv_all_num;
      TextView tvAllNum = (TextView) rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = (TextView) rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_batch_layout;
      LinearLayout tvBatchLayout = (LinearLayout) rootView.findViewById(id);
      if (tvBatchLayout == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = (TextView) rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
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

      id = R.id.tv_num;
      TextView tvNum = (TextView) rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_recommend_position;
      TextView tvRecommendPosition = (TextView) rootView.findViewById(id);
      if (tvRecommendPosition == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = (TextView) rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = (TextView) rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Plain View lookups need no cast, so a view of any class with these ids is accepted.
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments must follow the constructor's
      // parameter order: many share the type TextView, so a swap would compile without error and
      // bind the wrong views.
      return new DisItemPressGoodsBinding((LinearLayout) rootView, assistUnit, btnSerial,
          etGoodsNum, ivBatchLock, ivGoodsPic, layout2, layoutRecommend, llStorageUnit, llUnit,
          tvAllNum, tvBatch, tvBatchLayout, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvNum, tvRecommendPosition, tvRule, tvSelectUnit, tvStorageUnit, vLine, vLine1);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if tv_batch is absent, the lookups from assistUnit through tv_all_num succeed, the
    // break happens with id equal to R.id.tv_batch, and the thrown message names tv_batch.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never see a partly bound object; only the
    // first missing id in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
