/*
 * Holds typed references to the views of the move-stock-by-goods layout, which has a LinearLayout
 * root. The layout holds a memo input row with a clear icon, several text views and a
 * RecyclerView. inflate loads the layout and passes its root to bind. bind looks up seven views in
 * a fixed order and builds the binding only if every one is found. The order matters only for
 * errors: when several views are missing, the exception names only the first one in lookup order.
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

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentMoveStockByGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEnterRemake;

  @NonNull
  public final ImageView memoClear;

  @NonNull
  public final InputEditText memoEt;

  @NonNull
  public final TextView moveAll;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView reset;

  private LocationFragmentMoveStockByGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEnterRemake, @NonNull ImageView memoClear,
      @NonNull InputEditText memoEt, @NonNull TextView moveAll, @NonNull TextView positionName,
      @NonNull RecyclerView recycleView, @NonNull TextView reset) {
    this.rootView = rootView;
    this.layoutEnterRemake = layoutEnterRemake;
    this.memoClear = memoClear;
    this.memoEt = memoEt;
    this.moveAll = moveAll;
    this.positionName = positionName;
    this.recycleView = recycleView;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentMoveStockByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and its layout attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentMoveStockByGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards lets the parent supply
    // layout params without attaching the view automatically. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.location_fragment_move_stock_by_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentMoveStockByGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.layoutEnterRemake;
      // findViewById searches the root and all its descendants, so each view may sit at any depth
      // in the layout.
      LinearLayout layoutEnterRemake = rootView.findViewById(id);
      if (layoutEnterRemake == null) {
        break missingId;
      }

      id = R.id.memoClear;
      ImageView memoClear = rootView.findViewById(id);
      if (memoClear == null) {
        break missingId;
      }

      id = R.id.memoEt;
      // The element with this ID must be an InputEditText, otherwise the assignment fails with
      // ClassCastException instead of reaching the null check.
      InputEditText memoEt = rootView.findViewById(id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.moveAll;
      TextView moveAll = rootView.findViewById(id);
      if (moveAll == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws.
      return new LocationFragmentMoveStockByGoodsBinding((LinearLayout) rootView,
          layoutEnterRemake, memoClear, memoEt, moveAll, positionName, recycleView, reset);
    }
    // Turns the numeric ID of the failed lookup into a readable resource name. If memoEt and reset
    // were both absent, only memoEt is reported, because its lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
