/*
 * Binds a layout whose root is a SwipeMenuLayout, giving typed access to its RecyclerView and its
 * three TextViews. inflate builds the tree from R.layout.sv_check_goods_position and hands it to
 * bind, which checks each child ID in order and throws on the first one missing. The root is kept
 * twice: privately for getRoot and publicly as swipe.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvCheckGoodsPositionBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final RecyclerView svPositionRecycler;

  /**
   * The same object as rootView, exposed as a public field so callers need not go through getRoot.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvOccupy;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvRelease;

  private SvCheckGoodsPositionBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull RecyclerView svPositionRecycler, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvOccupy, @NonNull TextView tvPrint, @NonNull TextView tvRelease) {
    this.rootView = rootView;
    this.svPositionRecycler = svPositionRecycler;
    this.swipe = swipe;
    this.tvOccupy = tvOccupy;
    this.tvPrint = tvPrint;
    this.tvRelease = tvRelease;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvCheckGoodsPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvCheckGoodsPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the SwipeMenuLayout itself; it is added
    // to parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sv_check_goods_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvCheckGoodsPositionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.sv_position_recycler;
      RecyclerView svPositionRecycler = rootView.findViewById(id);
      if (svPositionRecycler == null) {
        break missingId;
      }

      // No lookup is done because the root itself is the swipe view; a root of another type fails
      // here with ClassCastException before tv_occupy is checked.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tv_occupy;
      TextView tvOccupy = rootView.findViewById(id);
      if (tvOccupy == null) {
        break missingId;
      }

      id = R.id.tv_print;
      TextView tvPrint = rootView.findViewById(id);
      if (tvPrint == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = rootView.findViewById(id);
      if (tvRelease == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as swipe.
      return new SvCheckGoodsPositionBinding((SwipeMenuLayout) rootView, svPositionRecycler, swipe,
          tvOccupy, tvPrint, tvRelease);
    }
    // Reached only when a break left the block, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
