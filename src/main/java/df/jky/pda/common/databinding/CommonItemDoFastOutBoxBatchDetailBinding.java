/*
 * Binds a batch-detail list item whose root LinearLayout holds eleven required views: a CheckBox,
 * eight TextViews, a plain View and a nested LinearLayout. inflate creates the view tree from the
 * layout and hands its root to bind. bind resolves each child by id in a fixed order and stops at
 * the first one missing. Only a fully resolved set reaches the private constructor, so every
 * public field is non-null for the life of the binding.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonItemDoFastOutBoxBatchDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView boxCount;

  /**
   * Typed only as View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View boxGoodsDetailsLine;

  @NonNull
  public final LinearLayout boxGoodsDetailsPositionLayout;

  @NonNull
  public final TextView boxNo;

  @NonNull
  public final TextView clearPosition;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView pickCount;

  @NonNull
  public final TextView splitChar;

  /**
   * Private, so instances come only from bind, after every argument has been checked.
   */
  private CommonItemDoFastOutBoxBatchDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox batchLock, @NonNull TextView batchNo, @NonNull TextView boxCount,
      @NonNull View boxGoodsDetailsLine, @NonNull LinearLayout boxGoodsDetailsPositionLayout,
      @NonNull TextView boxNo, @NonNull TextView clearPosition, @NonNull TextView detail,
      @NonNull TextView location, @NonNull TextView pickCount, @NonNull TextView splitChar) {
    this.rootView = rootView;
    this.batchLock = batchLock;
    this.batchNo = batchNo;
    this.boxCount = boxCount;
    this.boxGoodsDetailsLine = boxGoodsDetailsLine;
    this.boxGoodsDetailsPositionLayout = boxGoodsDetailsPositionLayout;
    this.boxNo = boxNo;
    this.clearPosition = clearPosition;
    this.detail = detail;
    this.location = location;
    this.pickCount = pickCount;
    this.splitChar = splitChar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to by the inflater. When
    // attachToParent is true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_item_do_fast_out_box_batch_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in field order. When several views are missing, only the first in this order is
    // reported; for example, if both batchNo and location are absent, batchNo is named.
    missingId: {
      id = R.id.batchLock;
      // The generic findViewById result is cast at this assignment, so a view of another class
      // with this id throws a ClassCastException rather than being reported as missing.
      CheckBox batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.boxCount;
      TextView boxCount = rootView.findViewById(id);
      if (boxCount == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetailsLine;
      View boxGoodsDetailsLine = rootView.findViewById(id);
      if (boxGoodsDetailsLine == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetailsPositionLayout;
      // This LinearLayout is found by id inside the root; it is a different view from rootView.
      LinearLayout boxGoodsDetailsPositionLayout = rootView.findViewById(id);
      if (boxGoodsDetailsPositionLayout == null) {
        break missingId;
      }

      id = R.id.boxNo;
      TextView boxNo = rootView.findViewById(id);
      if (boxNo == null) {
        break missingId;
      }

      id = R.id.clearPosition;
      TextView clearPosition = rootView.findViewById(id);
      if (clearPosition == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.pickCount;
      TextView pickCount = rootView.findViewById(id);
      if (pickCount == null) {
        break missingId;
      }

      id = R.id.splitChar;
      TextView splitChar = rootView.findViewById(id);
      if (splitChar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several of them share the
      // TextView type, so swapping two would compile but bind the wrong views to the fields.
      return new CommonItemDoFastOutBoxBatchDetailBinding((LinearLayout) rootView, batchLock,
          batchNo, boxCount, boxGoodsDetailsLine, boxGoodsDetailsPositionLayout, boxNo,
          clearPosition, detail, location, pickCount, splitChar);
    }
    // id still holds the last id assigned before the break, so the message names exactly the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
