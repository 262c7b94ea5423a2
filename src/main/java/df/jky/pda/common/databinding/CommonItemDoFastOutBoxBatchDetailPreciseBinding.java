/*
 * Binds a shorter batch-detail list item with a LinearLayout root and seven required views: a
 * CheckBox and six TextViews. It reuses ids that the longer batch-detail binding also looks up, so
 * both layouts can name their children with the same R.id constants. inflate builds the tree and
 * calls bind. bind validates each child before constructing the binding and throws, with the
 * missing view's resource name, on the first one not found.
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

public final class CommonItemDoFastOutBoxBatchDetailPreciseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView boxCount;

  @NonNull
  public final TextView boxNo;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView pickCount;

  @NonNull
  public final TextView splitChar;

  /**
   * Reachable only from bind, so each argument has already been found and type-checked.
   */
  private CommonItemDoFastOutBoxBatchDetailPreciseBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox batchLock, @NonNull TextView batchNo, @NonNull TextView boxCount,
      @NonNull TextView boxNo, @NonNull TextView detail, @NonNull TextView pickCount,
      @NonNull TextView splitChar) {
    this.rootView = rootView;
    this.batchLock = batchLock;
    this.batchNo = batchNo;
    this.boxCount = boxCount;
    this.boxNo = boxNo;
    this.detail = detail;
    this.pickCount = pickCount;
    this.splitChar = splitChar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailPreciseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailPreciseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. The explicit addView below attaches the
    // root when requested, and it fails if the parent is null.
    View root = inflater.inflate(R.layout.common_item_do_fast_out_box_batch_detail_precise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemDoFastOutBoxBatchDetailPreciseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Views are checked in the same order as the fields, starting with batchLock and ending with
    // splitChar, so the first missing view in that order decides the message.
    missingId: {
      id = R.id.batchLock;
      // The cast to CheckBox happens at this assignment, so a view of another class with this id
      // throws a ClassCastException instead of breaking out.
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

      id = R.id.boxNo;
      TextView boxNo = rootView.findViewById(id);
      if (boxNo == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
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

      // Reached only after all seven lookups succeed. The cast of rootView throws if the layout
      // root is not a LinearLayout.
      return new CommonItemDoFastOutBoxBatchDetailPreciseBinding((LinearLayout) rootView, batchLock,
          batchNo, boxCount, boxNo, detail, pickCount, splitChar);
    }
    // The full resource name is looked up only on failure; for example, a missing pickCount yields
    // a message ending in id/pickCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
