/*
 * Binds the location_item_post_check_goods layout to typed fields. Its LinearLayout root holds
 * image and text views, a divider view and a nested RecyclerView. Either inflate overload builds
 * the view tree and passes it to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first one missing. Once an instance exists every field is
 * non-null, and itemContain is the root itself rather than a child.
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

public final class LocationItemPostCheckGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot, because bind casts the root and passes it twice.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageSmall;

  @NonNull
  public final LinearLayout layoutBatch;

  /**
   * A nested list inside one item; this class sets no adapter or layout manager on it, so callers
   * must configure it after binding.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBigCount;

  @NonNull
  public final TextView tvGoodsLayout;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsPosition;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  /**
   * Typed as plain View, so any view class under v_line in the layout satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private LocationItemPostCheckGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContain, @NonNull ImageView ivImage, @NonNull ImageView ivImageSmall,
      @NonNull LinearLayout layoutBatch, @NonNull RecyclerView recycleview,
      @NonNull TextView tvAssistunit, @NonNull TextView tvBarcode, @NonNull TextView tvBatch,
      @NonNull TextView tvBigCount, @NonNull TextView tvGoodsLayout, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsPosition, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull View vLine) {
    this.rootView = rootView;
    this.itemContain = itemContain;
    this.ivImage = ivImage;
    this.ivImageSmall = ivImageSmall;
    this.layoutBatch = layoutBatch;
    this.recycleview = recycleview;
    this.tvAssistunit = tvAssistunit;
    this.tvBarcode = tvBarcode;
    this.tvBatch = tvBatch;
    this.tvBigCount = tvBigCount;
    this.tvGoodsLayout = tvGoodsLayout;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsPosition = tvGoodsPosition;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemPostCheckGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root is created without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemPostCheckGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater keeps root pointing at the layout's own
    // LinearLayout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.location_item_post_check_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemPostCheckGoodsBinding bind(@NonNull View rootView) {
    // Each required view records its id first, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast precedes the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-view check.
      final LinearLayout itemContain = (LinearLayout) rootView;

      // Checks run top to bottom and stop at the first null; for example, if tv_batch and v_line
      // are both absent, only tv_batch is reported.
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_small;
      ImageView ivImageSmall = rootView.findViewById(id);
      if (ivImageSmall == null) {
        break missingId;
      }

      id = R.id.layout_batch;
      LinearLayout layoutBatch = rootView.findViewById(id);
      if (layoutBatch == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      TextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_big_count;
      TextView tvBigCount = rootView.findViewById(id);
      if (tvBigCount == null) {
        break missingId;
      }

      id = R.id.tv_goods_layout;
      TextView tvGoodsLayout = rootView.findViewById(id);
      if (tvGoodsLayout == null) {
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

      id = R.id.tv_goods_position;
      TextView tvGoodsPosition = rootView.findViewById(id);
      if (tvGoodsPosition == null) {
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

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups have succeeded.
      return new LocationItemPostCheckGoodsBinding((LinearLayout) rootView, itemContain, ivImage,
          ivImageSmall, layoutBatch, recycleview, tvAssistunit, tvBarcode, tvBatch, tvBigCount,
          tvGoodsLayout, tvGoodsName, tvGoodsNo, tvGoodsPosition, tvGoodsSpec, tvGoodsUnit, vLine);
    }
    // id is the one that failed; getResourceName gives its full resource name for the message and
    // throws Resources.NotFoundException if none exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
