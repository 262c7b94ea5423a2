/*
 * Binds the views of the move-stock-by-position layout, with a LinearLayout root, to final fields
 * so fragment code can reach them without repeated lookups. The field set matches the by-goods
 * variant: memo input and clear icon, text actions, a position label and a RecyclerView. Callers
 * go through inflate, which always ends in bind, or call bind on an existing root. Every lookup
 * must succeed before the constructor runs, so a returned instance never holds a null view, and
 * the first missing view aborts the call with an exception.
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

public final class LocationFragmentMoveStockByPositionBinding implements ViewBinding {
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

  private LocationFragmentMoveStockByPositionBinding(@NonNull LinearLayout rootView,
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
  public static LocationFragmentMoveStockByPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is returned unattached and its XML layout attributes
    // are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentMoveStockByPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to compute layout params, and addView below attaches the
    // view when the flag asks for it. Calling with true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.location_fragment_move_stock_by_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentMoveStockByPositionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.layoutEnterRemake;
      // Each lookup also covers nested children of rootView, not only its direct children.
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
      // A view under this ID of a type other than InputEditText makes the assignment throw
      // ClassCastException before the null check runs.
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
      // Lookups run strictly in this order, and each null check exits the block before the next ID
      // is tried.
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // Reached only after all seven views are found. The root must itself be a LinearLayout or
      // the cast throws.
      return new LocationFragmentMoveStockByPositionBinding((LinearLayout) rootView,
          layoutEnterRemake, memoClear, memoEt, moveAll, positionName, recycleView, reset);
    }
    // If recycleView is missing, for example, id equals R.id.recycleView here, and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
