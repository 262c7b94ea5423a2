/*
 * Binds the views of the location_item_move_stock_by_position layout to typed fields, so callers
 * reach each child without repeated lookups. Either inflate overload creates the layout and hands
 * its root to bind. bind looks up every required child by id in a fixed order and builds the
 * instance through the private constructor only when all of them are found. The first id that
 * finds nothing ends the lookups, and that id is reported by resource name in a
 * NullPointerException. The root must be a LinearLayout.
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

/**
 * Holds references only: it sets no text, adapter or listener, so the code that uses it fills the
 * views, including the two RecyclerViews.
 */
public final class LocationItemMoveStockByPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final RecyclerView batches;

  @NonNull
  public final RecyclerView boxGoodsDetails;

  @NonNull
  public final View boxGoodsDetailsLine;

  @NonNull
  public final TextView chooseCount;

  @NonNull
  public final TextView countType;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView goodsAttr;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * The same object as the root returned by getRoot, exposed under the layout's own id rather than
   * found as a child.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sendCount;

  @NonNull
  public final TextView snBatchFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView tvRecommendPosition;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LocationItemMoveStockByPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches,
      @NonNull RecyclerView boxGoodsDetails, @NonNull View boxGoodsDetailsLine,
      @NonNull TextView chooseCount, @NonNull TextView countType, @NonNull View divider,
      @NonNull TextView goodsAttr, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout layout_2, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView sendCount,
      @NonNull TextView snBatchFlag, @NonNull TextView spec,
      @NonNull TextView tvRecommendPosition, @NonNull TextView tvSelectUnit,
      @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.boxGoodsDetails = boxGoodsDetails;
    this.boxGoodsDetailsLine = boxGoodsDetailsLine;
    this.chooseCount = chooseCount;
    this.countType = countType;
    this.divider = divider;
    this.goodsAttr = goodsAttr;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout_2;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.sendCount = sendCount;
    this.snBatchFlag = snBatchFlag;
    this.spec = spec;
    this.tvRecommendPosition = tvRecommendPosition;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStorageUnit = tvStorageUnit;
    this.unit = unit;
  }

  /**
   * Returns the LinearLayout that bind received, typed narrower than ViewBinding's View so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
   * inside a list or other container use the three-argument form.
   */
  @NonNull
  public static LocationItemMoveStockByPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false lets the inflater build LayoutParams from the parent
   * while leaving the view detached; it is added by hand only when asked. attachToParent true
   * needs a non-null parent, since addView is called on it directly. For a RecyclerView item pass
   * false, because the RecyclerView attaches item views itself.
   */
  @NonNull
  public static LocationItemMoveStockByPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_move_stock_by_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the view has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, since findViewById searches the view
   * itself and its descendants. Example: if ll_unit is absent, every lookup up to ll_storage_unit
   * succeeds, id is left at R.id.ll_unit, the break skips the return, and the exception names that
   * id.
   */
  @NonNull
  public static LocationItemMoveStockByPositionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Each break leaves this block, skipping the constructor call and falling through to the
    // exception below; a run that finds every view returns from inside it.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batches;
      RecyclerView batches = rootView.findViewById(id);
      if (batches == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetails;
      RecyclerView boxGoodsDetails = rootView.findViewById(id);
      if (boxGoodsDetails == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetailsLine;
      View boxGoodsDetailsLine = rootView.findViewById(id);
      if (boxGoodsDetailsLine == null) {
        break missingId;
      }

      id = R.id.chooseCount;
      TextView chooseCount = rootView.findViewById(id);
      if (chooseCount == null) {
        break missingId;
      }

      id = R.id.countType;
      TextView countType = rootView.findViewById(id);
      if (countType == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.goodsAttr;
      TextView goodsAttr = rootView.findViewById(id);
      if (goodsAttr == null) {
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

      // No lookup here: the root itself is used. The cast throws ClassCastException if the root is
      // not a LinearLayout, before any later id is checked, so a wrong root type hides a later
      // missing id.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sendCount;
      TextView sendCount = rootView.findViewById(id);
      if (sendCount == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.tv_recommend_position;
      TextView tvRecommendPosition = rootView.findViewById(id);
      if (tvRecommendPosition == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; this cast cannot fail, because the earlier
      // one would already have thrown.
      return new LocationItemMoveStockByPositionBinding((LinearLayout) rootView, assistUnit,
          barcode, batches, boxGoodsDetails, boxGoodsDetailsLine, chooseCount, countType, divider,
          goodsAttr, goodsNo, image, layout2, llStorageUnit, llUnit, name, sendCount, snBatchFlag,
          spec, tvRecommendPosition, tvSelectUnit, tvStorageUnit, unit);
    }
    // getResourceName gives the package:type/entry form of the id, so the message points at the
    // XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
