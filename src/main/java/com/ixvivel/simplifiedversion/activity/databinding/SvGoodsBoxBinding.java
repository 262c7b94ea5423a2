/*
 * Gives typed access to the views of the sv_goods_box layout, whose root is a RelativeLayout. The
 * inflate overloads load the layout and hand the root to bind. bind looks up eleven required
 * descendants in a fixed order and stops at the first absent one, so an instance exists only when
 * every field can be filled. The constructor assigns each field once, and nothing reassigns them
 * afterwards.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvGoodsBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout btnLayoutPrintBox;

  @NonNull
  public final RecyclerView rvLocationList;

  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvBoxGoodsPosition;

  @NonNull
  public final TextView tvBoxNo;

  @NonNull
  public final TextView tvBoxProvide;

  @NonNull
  public final TextView tvBoxUnpacked;

  @NonNull
  public final TextView tvGoodsWarehouse;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final TextView tvPrintLabel;

  private SvGoodsBoxBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btConfirm,
      @NonNull LinearLayout btnLayoutPrintBox, @NonNull RecyclerView rvLocationList,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvBoxGoodsPosition,
      @NonNull TextView tvBoxNo, @NonNull TextView tvBoxProvide, @NonNull TextView tvBoxUnpacked,
      @NonNull TextView tvGoodsWarehouse, @NonNull TextView tvOwner,
      @NonNull TextView tvPrintLabel) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnLayoutPrintBox = btnLayoutPrintBox;
    this.rvLocationList = rvLocationList;
    this.swipe = swipe;
    this.tvBoxGoodsPosition = tvBoxGoodsPosition;
    this.tvBoxNo = tvBoxNo;
    this.tvBoxProvide = tvBoxProvide;
    this.tvBoxUnpacked = tvBoxUnpacked;
    this.tvGoodsWarehouse = tvGoodsWarehouse;
    this.tvOwner = tvOwner;
    this.tvPrintLabel = tvPrintLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvGoodsBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters for,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvGoodsBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops the inflater from attaching; attaching is done by hand only when requested,
    // and that path needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.sv_goods_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvGoodsBoxBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it identifies the view
    // that was missing.
    int id;
    // For example, if bt_confirm and btn_layout_print_box resolve but rv_location_list does not,
    // the break leaves id equal to R.id.rv_location_list, and control skips the return and reaches
    // the throw.
    missingId: {
      id = R.id.bt_confirm;
      // findViewById searches the root and all of its descendants; a view with this id but another
      // class fails the cast with ClassCastException before the null check runs.
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_box;
      LinearLayout btnLayoutPrintBox = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutPrintBox == null) {
        break missingId;
      }

      id = R.id.rv_location_list;
      RecyclerView rvLocationList = (RecyclerView) rootView.findViewById(id);
      if (rvLocationList == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_box_goods_position;
      TextView tvBoxGoodsPosition = (TextView) rootView.findViewById(id);
      if (tvBoxGoodsPosition == null) {
        break missingId;
      }

      id = R.id.tv_box_no;
      TextView tvBoxNo = (TextView) rootView.findViewById(id);
      if (tvBoxNo == null) {
        break missingId;
      }

      id = R.id.tv_box_provide;
      TextView tvBoxProvide = (TextView) rootView.findViewById(id);
      if (tvBoxProvide == null) {
        break missingId;
      }

      id = R.id.tv_box_unpacked;
      TextView tvBoxUnpacked = (TextView) rootView.findViewById(id);
      if (tvBoxUnpacked == null) {
        break missingId;
      }

      id = R.id.tv_goods_warehouse;
      TextView tvGoodsWarehouse = (TextView) rootView.findViewById(id);
      if (tvGoodsWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_owner;
      TextView tvOwner = (TextView) rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tv_print_label;
      TextView tvPrintLabel = (TextView) rootView.findViewById(id);
      if (tvPrintLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root cast fails with
      // ClassCastException if the layout root is not a RelativeLayout.
      return new SvGoodsBoxBinding((RelativeLayout) rootView, btConfirm, btnLayoutPrintBox,
          rvLocationList, swipe, tvBoxGoodsPosition, tvBoxNo, tvBoxProvide, tvBoxUnpacked,
          tvGoodsWarehouse, tvOwner, tvPrintLabel);
    }
    // getResourceName converts the integer id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
