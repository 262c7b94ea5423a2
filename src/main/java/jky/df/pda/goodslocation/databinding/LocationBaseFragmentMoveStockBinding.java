/*
 * Inflates the location_base_fragment_move_stock layout and holds typed references to its
 * LinearLayout root and twelve child views, so callers use fields instead of repeated findViewById
 * calls. Both inflate overloads end in bind. bind is the only way to get an instance because the
 * constructor is private. bind looks the children up by id in a fixed order and throws on the
 * first one missing from the tree, so every field of a built binding is non-null. References are
 * set once at construction and never changed here.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationBaseFragmentMoveStockBinding implements ViewBinding {
  /**
   * The layout root, returned through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final LinearLayout layoutEnterRemake;

  @NonNull
  public final ImageView memoClear;

  @NonNull
  public final InputEditText memoEt;

  @NonNull
  public final TextView moveAll;

  @NonNull
  public final TextView moveAll1;

  @NonNull
  public final LinearLayout percentLayout;

  @NonNull
  public final TextView percentTV;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView positionName;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView reset;

  /**
   * Private so that instances come only from bind, after every reference has passed its null
   * check.
   */
  private LocationBaseFragmentMoveStockBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton button, @NonNull LinearLayout layoutEnterRemake,
      @NonNull ImageView memoClear, @NonNull InputEditText memoEt, @NonNull TextView moveAll,
      @NonNull TextView moveAll1, @NonNull LinearLayout percentLayout,
      @NonNull TextView percentTV, @NonNull LinearLayout positionLayout,
      @NonNull TextView positionName, @NonNull RecyclerView recycleView, @NonNull TextView reset) {
    this.rootView = rootView;
    this.button = button;
    this.layoutEnterRemake = layoutEnterRemake;
    this.memoClear = memoClear;
    this.memoEt = memoEt;
    this.moveAll = moveAll;
    this.moveAll1 = moveAll1;
    this.percentLayout = percentLayout;
    this.percentTV = percentTV;
    this.positionLayout = positionLayout;
    this.positionName = positionName;
    this.recycleView = recycleView;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no LayoutParams from a container and is
   * left detached.
   */
  @NonNull
  public static LocationBaseFragmentMoveStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static LocationBaseFragmentMoveStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root itself rather than the
    // parent, which bind needs to cast to LinearLayout; parent still supplies LayoutParams for the
    // root.
    View root = inflater.inflate(R.layout.location_base_fragment_move_stock, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated layout; for example, a
    // container with true yields the layout added as that container's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationBaseFragmentMoveStockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id before searching, so a break carries the id of the view that
    // failed; if recycleView is absent, id holds R.id.recycleView and the check for reset is
    // skipped.
    missingId: {
      id = R.id.button;
      // A view with this id that is not an AppCompatButton raises ClassCastException here rather
      // than the missing-view error.
      AppCompatButton button = (AppCompatButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layoutEnterRemake;
      LinearLayout layoutEnterRemake = (LinearLayout) rootView.findViewById(id);
      if (layoutEnterRemake == null) {
        break missingId;
      }

      id = R.id.memoClear;
      ImageView memoClear = (ImageView) rootView.findViewById(id);
      if (memoClear == null) {
        break missingId;
      }

      id = R.id.memoEt;
      InputEditText memoEt = (InputEditText) rootView.findViewById(id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.moveAll;
      TextView moveAll = (TextView) rootView.findViewById(id);
      if (moveAll == null) {
        break missingId;
      }

      id = R.id.moveAll1;
      TextView moveAll1 = (TextView) rootView.findViewById(id);
      if (moveAll1 == null) {
        break missingId;
      }

      id = R.id.percentLayout;
      LinearLayout percentLayout = (LinearLayout) rootView.findViewById(id);
      if (percentLayout == null) {
        break missingId;
      }

      id = R.id.percentTV;
      TextView percentTV = (TextView) rootView.findViewById(id);
      if (percentTV == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = (LinearLayout) rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = (TextView) rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = (TextView) rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires the bound view to be a
      // LinearLayout or it throws ClassCastException.
      return new LocationBaseFragmentMoveStockBinding((LinearLayout) rootView, button,
          layoutEnterRemake, memoClear, memoEt, moveAll, moveAll1, percentLayout, percentTV,
          positionLayout, positionName, recycleView, reset);
    }
    // Turns the failing numeric id into its full resource name so the error message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
