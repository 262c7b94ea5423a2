/*
 * Holds typed references to the views of the location_item_move_stock_by_goods layout, so a row
 * can be filled without repeated lookups. It carries the same views as the batch-stock row plus
 * goodsAttr, ownerName, positionName, llStorageUnit and tvStorageUnit. Both inflate overloads end
 * in bind, which finds each id in a fixed order and only then calls the private constructor, so
 * every public field is non-null on a returned instance. layout_2 and getRoot() return the same
 * root LinearLayout.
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
 * <p>按货品移库时库存列表项目</p>
 */
@SuppressWarnings("all")
public final class LocationItemMoveStockByGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated row; bind passes this same object in again as layout2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView barcode;

  /**
   * A nested RecyclerView; nothing here sets its adapter or layout manager, so whoever fills the
   * row must supply them.
   */
  @NonNull
  public final RecyclerView batches;

  /**
   * Also a nested RecyclerView, with the same need for an adapter and layout manager set
   * elsewhere.
   */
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
   * Not found by id: bind assigns the root view itself here, so this equals getRoot().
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
  public final TextView ownerName;

  @NonNull
  public final TextView positionName;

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
   * Private so instances come only from bind, which passes only views it has already null-checked;
   * the layout2 parameter fills layout_2.
   */
  private LocationItemMoveStockByGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches,
      @NonNull RecyclerView boxGoodsDetails, @NonNull View boxGoodsDetailsLine,
      @NonNull TextView chooseCount, @NonNull TextView countType, @NonNull View divider,
      @NonNull TextView goodsAttr, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout layout2, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView ownerName,
      @NonNull TextView positionName, @NonNull TextView sendCount, @NonNull TextView snBatchFlag,
      @NonNull TextView spec, @NonNull TextView tvRecommendPosition, @NonNull TextView tvSelectUnit,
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
    this.layout_2 = layout2;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.ownerName = ownerName;
    this.positionName = positionName;
    this.sendCount = sendCount;
    this.snBatchFlag = snBatchFlag;
    this.spec = spec;
    this.tvRecommendPosition = tvRecommendPosition;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStorageUnit = tvStorageUnit;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, so callers need no cast from View.
    return rootView;
  }

  @NonNull
  public static LocationItemMoveStockByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams, so the root's layout width and
    // height attributes are not applied; RecyclerView rows should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemMoveStockByGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the row root, while a
    // non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.location_item_move_stock_by_goods, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException; a RecyclerView row should pass false, since RecyclerView attaches
      // its own children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemMoveStockByGoodsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, and only the first missing view is reported; for example, if
    // both ownerName and unit are absent, the message names ownerName, because its check comes
    // first.
    missingId: {
      id = R.id.assistUnit;
      // findViewById searches the whole subtree under rootView, not only its direct children.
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

      // No lookup or null check: the root is cast and reused as layout2, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout layout2 = (LinearLayout) rootView;

      // Runs after the root cast, so with a non-LinearLayout root neither ll_storage_unit nor any
      // later id is ever checked.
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

      id = R.id.ownerName;
      TextView ownerName = rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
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

      // Reached only when all lookups succeeded; the root is cast again for rootView, which yields
      // the same object as layout2.
      return new LocationItemMoveStockByGoodsBinding((LinearLayout) rootView, assistUnit, barcode,
          batches, boxGoodsDetails, boxGoodsDetailsLine, chooseCount, countType, divider, goodsAttr,
          goodsNo, image, layout2, llStorageUnit, llUnit, name, ownerName, positionName, sendCount,
          snBatchFlag, spec, tvRecommendPosition, tvSelectUnit, tvStorageUnit, unit);
    }
    // id still holds the value of the failing lookup, and getResourceName gives a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means callers never receive a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
