/*
 * Binds the four text views of the location_item_move_stock_box_detail layout to final fields,
 * with the root held as a LinearLayout. Both inflate overloads end in bind, which checks each id
 * in turn and throws, naming the first missing view, so a returned instance has all four fields
 * set.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

/**
 * <p>移库库存的箱内货品列表项目</p>
 */
@SuppressWarnings("all")
public final class LocationItemMoveStockBoxDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView boxNo;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView pickCount;

  private LocationItemMoveStockBoxDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView boxNo, @NonNull TextView goodsCount,
      @NonNull TextView pickCount) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.boxNo = boxNo;
    this.goodsCount = goodsCount;
    this.pickCount = pickCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemMoveStockBoxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemMoveStockBoxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; the row is attached by addView below only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.location_item_move_stock_box_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemMoveStockBoxDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run batchNo, boxNo, goodsCount, pickCount; if boxNo and pickCount were both absent,
    // the exception would name boxNo.
    missingId: {
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.boxNo;
      TextView boxNo = rootView.findViewById(id);
      if (boxNo == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.pickCount;
      TextView pickCount = rootView.findViewById(id);
      if (pickCount == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException only after all four ids were found.
      return new LocationItemMoveStockBoxDetailBinding((LinearLayout) rootView, batchNo, boxNo,
          goodsCount, pickCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
