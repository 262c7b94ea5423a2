/*
 * Binds the views of the location_fragment_swap_stock layout to typed fields. The inflate methods
 * turn the layout into a view tree and hand its root to bind; bind can also be called directly on
 * a tree the caller already has. bind looks up each required child by id, in a fixed order, and
 * only then calls the private constructor. Any missing child makes bind throw, so a finished
 * binding never holds a null view.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentSwapStockBinding implements ViewBinding {
  /**
   * Same object that bind searched, held as a LinearLayout so getRoot can return it without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final FrameLayout goodsListContainer;

  @NonNull
  public final LinearLayout layoutEnterRemake;

  @NonNull
  public final LinearLayout llPosition;

  @NonNull
  public final ImageView memoClear;

  @NonNull
  public final InputEditText memoEt;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView tvSourcePositionName;

  @NonNull
  public final TextView tvTargetPositionName;

  /**
   * Private, so bind is the only way in, and every view passed here has already passed a null
   * check.
   */
  private LocationFragmentSwapStockBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull FrameLayout goodsListContainer,
      @NonNull LinearLayout layoutEnterRemake, @NonNull LinearLayout llPosition,
      @NonNull ImageView memoClear, @NonNull InputEditText memoEt, @NonNull TextView reset,
      @NonNull TextView tvSourcePositionName, @NonNull TextView tvTargetPositionName) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.goodsListContainer = goodsListContainer;
    this.layoutEnterRemake = layoutEnterRemake;
    this.llPosition = llPosition;
    this.memoClear = memoClear;
    this.memoEt = memoEt;
    this.reset = reset;
    this.tvSourcePositionName = tvSourcePositionName;
    this.tvTargetPositionName = tvTargetPositionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentSwapStockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the view
    // is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentSwapStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams that fit the
    // parent without adding the view; the add, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.location_fragment_swap_stock, parent, false);
    // Parent must not be null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentSwapStockBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it names the first view that was absent. If
    // bt_sure is found but goodsListContainer is not, id ends as R.id.goodsListContainer and the
    // later views are never searched.
    missingId: {
      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.goodsListContainer;
      FrameLayout goodsListContainer = rootView.findViewById(id);
      if (goodsListContainer == null) {
        break missingId;
      }

      id = R.id.layoutEnterRemake;
      LinearLayout layoutEnterRemake = rootView.findViewById(id);
      if (layoutEnterRemake == null) {
        break missingId;
      }

      id = R.id.ll_position;
      LinearLayout llPosition = rootView.findViewById(id);
      if (llPosition == null) {
        break missingId;
      }

      id = R.id.memoClear;
      ImageView memoClear = rootView.findViewById(id);
      if (memoClear == null) {
        break missingId;
      }

      id = R.id.memoEt;
      InputEditText memoEt = rootView.findViewById(id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.tv_source_position_name;
      TextView tvSourcePositionName = rootView.findViewById(id);
      if (tvSourcePositionName == null) {
        break missingId;
      }

      id = R.id.tv_target_position_name;
      TextView tvTargetPositionName = rootView.findViewById(id);
      if (tvTargetPositionName == null) {
        break missingId;
      }

      // Throws ClassCastException here if the given root is not a LinearLayout, even when every
      // child was found.
      return new LocationFragmentSwapStockBinding((LinearLayout) rootView, btSure,
          goodsListContainer, layoutEnterRemake, llPosition, memoClear, memoEt, reset,
          tvSourcePositionName, tvTargetPositionName);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like Missing
    // required view with ID: <package>:id/memoEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
