/*
 * Binds a position-based list item for goods. Its LinearLayout root holds text fields, a copyable
 * barcode view, an image, a unit row and a nested RecyclerView. inflate creates the tree from the
 * layout and passes its root to bind. bind resolves fourteen children by id in a fixed order and,
 * unlike the other fields, takes mainItem directly from the root. If any lookup fails, bind throws
 * with the missing view's resource name instead of returning a partly filled binding.
 */
package df.jky.pda.common.databinding;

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

import df.jky.pda.common.R;
import df.jky.pda.common.widget.CopyTextView;

public final class CommonItemDoPositionFastOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final CopyTextView barcode;

  /**
   * Only a typed reference to a list nested inside this item; no adapter or layout manager is set
   * here.
   */
  @NonNull
  public final RecyclerView boxGoodsDetails;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llUnit;

  /**
   * This is the root view itself, so it and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout mainItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView picked;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView viewAllPosition;

  /**
   * Private; the argument order must match the order used in bind, because many of the parameters
   * share the TextView type.
   */
  private CommonItemDoPositionFastOutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode,
      @NonNull RecyclerView boxGoodsDetails, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout llUnit, @NonNull LinearLayout mainItem, @NonNull TextView name,
      @NonNull TextView picked, @NonNull TextView shouldPick, @NonNull TextView snFlag,
      @NonNull TextView spec, @NonNull TextView tvUnit, @NonNull TextView unit,
      @NonNull TextView viewAllPosition) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.boxGoodsDetails = boxGoodsDetails;
    this.goodsNo = goodsNo;
    this.image = image;
    this.llUnit = llUnit;
    this.mainItem = mainItem;
    this.name = name;
    this.picked = picked;
    this.shouldPick = shouldPick;
    this.snFlag = snFlag;
    this.spec = spec;
    this.tvUnit = tvUnit;
    this.unit = unit;
    this.viewAllPosition = viewAllPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemDoPositionFastOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemDoPositionFastOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from the parent without being attached. When attachToParent
    // is true, addView attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.common_item_do_position_fast_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemDoPositionFastOutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step assigns id before looking up the view, so a break always leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      // The view found under this id must be a CopyTextView or a subclass of it; any other class
      // throws a ClassCastException at this assignment instead of being reported as missing.
      CopyTextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetails;
      // findViewById searches the root and all its descendants, so this nested list may sit at any
      // depth.
      RecyclerView boxGoodsDetails = rootView.findViewById(id);
      if (boxGoodsDetails == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      // No lookup and no id update happen here. If the cast succeeds, mainItem can never be
      // missing, and a later failure still reports its own id because each of those steps sets id
      // again.
      LinearLayout mainItem = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picked;
      TextView picked = rootView.findViewById(id);
      if (picked == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.viewAllPosition;
      TextView viewAllPosition = rootView.findViewById(id);
      if (viewAllPosition == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. rootView is cast once more here, after
      // the same cast that produced mainItem.
      return new CommonItemDoPositionFastOutBinding((LinearLayout) rootView, assistUnit, barcode,
          boxGoodsDetails, goodsNo, image, llUnit, mainItem, name, picked, shouldPick, snFlag, spec,
          tvUnit, unit, viewAllPosition);
    }
    // For example, if viewAllPosition is absent, every earlier view was found, and the message
    // ends in id/viewAllPosition.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
