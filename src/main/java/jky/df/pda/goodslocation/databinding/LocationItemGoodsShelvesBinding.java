/*
 * Binds the children of the location_item_goods_shelves row layout, following the same inflate,
 * bind and constructor path as the receive-row binding. inflate builds the layout and passes its
 * root to bind. bind looks up each required id in order and stops at the first absent one with a
 * NullPointerException naming it; only a complete set reaches the private constructor. Here the
 * count field is a ScanEditText rather than a TextView, and the root LinearLayout again serves as
 * itemContain.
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
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

/**
 * Every public field is final and set once by bind, so a binding never switches to different
 * views.
 */
public final class LocationItemGoodsShelvesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ScanEditText so callers can use its own methods without a cast; the cast in bind
   * throws ClassCastException if the layout declares another class under et_checked_count.
   */
  @NonNull
  public final ScanEditText etCheckedCount;

  /**
   * Same object as rootView: bind assigns the root itself, with no lookup.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final ImageView ivGoodsLocked;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView snBatchFlag;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsRecommendPosition;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  private LocationItemGoodsShelvesBinding(@NonNull LinearLayout rootView,
      @NonNull ScanEditText etCheckedCount, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull ImageView ivGoodsLocked,
      @NonNull LinearLayout llStorageUnit, @NonNull LinearLayout llUnit,
      @NonNull TextView snBatchFlag, @NonNull TextView tvAssistunit, @NonNull TextView tvBatchNo,
      @NonNull TextView tvGoodsAmount, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsRecommendPosition, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvStorageUnit, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etCheckedCount = etCheckedCount;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.ivGoodsLocked = ivGoodsLocked;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.snBatchFlag = snBatchFlag;
    this.tvAssistunit = tvAssistunit;
    this.tvBatchNo = tvBatchNo;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsRecommendPosition = tvGoodsRecommendPosition;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
  }

  /**
   * Narrowed to LinearLayout so callers can use LinearLayout methods on the row without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemGoodsShelvesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemGoodsShelvesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // returned view is the row root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.location_item_goods_shelves, parent, false);
    // Needs a non-null parent when true; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsShelvesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    // Lookups run in field order, so when several ids are missing the error names the first one in
    // this sequence.
    missingId: {
      id = R.id.et_checked_count;
      ScanEditText etCheckedCount = (ScanEditText) rootView.findViewById(id);
      if (etCheckedCount == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, after et_checked_count has been found.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = (ImageView) rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.iv_goods_locked;
      ImageView ivGoodsLocked = (ImageView) rootView.findViewById(id);
      if (ivGoodsLocked == null) {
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

      id = R.id.snBatchFlag;
      TextView snBatchFlag = (TextView) rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = (TextView) rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_batch_no;
      TextView tvBatchNo = (TextView) rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = (TextView) rootView.findViewById(id);
      if (tvGoodsAmount == null) {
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

      id = R.id.tv_goods_recommend_position;
      TextView tvGoodsRecommendPosition = (TextView) rootView.findViewById(id);
      if (tvGoodsRecommendPosition == null) {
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

      // Reachable only after all seventeen lookups succeed; arguments must follow the
      // constructor's parameter order, since many share the type TextView and a swap would compile
      // without error.
      return new LocationItemGoodsShelvesBinding((LinearLayout) rootView, etCheckedCount,
          itemContain, ivGoodsImage, ivGoodsLocked, llStorageUnit, llUnit, snBatchFlag, tvAssistunit,
          tvBatchNo, tvGoodsAmount, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvGoodsRecommendPosition, tvGoodsSpec, tvGoodsUnit, tvStorageUnit, tvUnit);
    }
    // Converts the failing id to its resource name for the message; for example, a row lacking
    // tv_batch_no reports that name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
