/*
 * Binds the location_goods_box layout to typed fields for its eleven required child views under a
 * RelativeLayout root. inflate turns the layout into a tree and hands it to bind, which can also
 * be called on a tree that already exists. bind searches the children one by one in a fixed order.
 * It builds the binding only when all of them are found, and otherwise throws naming the first
 * absent id.
 */
package jky.df.pda.goodslocation.databinding;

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

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

public final class LocationGoodsBoxBinding implements ViewBinding {
  /**
   * Kept typed as RelativeLayout so getRoot needs no cast; it is the very view bind searched.
   */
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

  /**
   * Only bind calls this, after all eleven lookups succeeded, so no field is ever null.
   */
  private LocationGoodsBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull LinearLayout btnLayoutPrintBox,
      @NonNull RecyclerView rvLocationList, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvBoxGoodsPosition, @NonNull TextView tvBoxNo,
      @NonNull TextView tvBoxProvide, @NonNull TextView tvBoxUnpacked,
      @NonNull TextView tvGoodsWarehouse, @NonNull TextView tvOwner, @NonNull TextView tvPrintLabel) {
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
  public static LocationGoodsBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no LayoutParams and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGoodsBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens next, and only when asked.
    View root = inflater.inflate(R.layout.location_goods_box, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGoodsBoxBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing one. For example,
    // if rv_location_list is missing, id is R.id.rv_location_list and swipe through tv_print_label
    // are never looked up.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_box;
      LinearLayout btnLayoutPrintBox = rootView.findViewById(id);
      if (btnLayoutPrintBox == null) {
        break missingId;
      }

      id = R.id.rv_location_list;
      RecyclerView rvLocationList = rootView.findViewById(id);
      if (rvLocationList == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared type, so a view with this id but of another
      // class raises ClassCastException rather than a break.
      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_box_goods_position;
      TextView tvBoxGoodsPosition = rootView.findViewById(id);
      if (tvBoxGoodsPosition == null) {
        break missingId;
      }

      id = R.id.tv_box_no;
      TextView tvBoxNo = rootView.findViewById(id);
      if (tvBoxNo == null) {
        break missingId;
      }

      id = R.id.tv_box_provide;
      TextView tvBoxProvide = rootView.findViewById(id);
      if (tvBoxProvide == null) {
        break missingId;
      }

      id = R.id.tv_box_unpacked;
      TextView tvBoxUnpacked = rootView.findViewById(id);
      if (tvBoxUnpacked == null) {
        break missingId;
      }

      id = R.id.tv_goods_warehouse;
      TextView tvGoodsWarehouse = rootView.findViewById(id);
      if (tvGoodsWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_owner;
      TextView tvOwner = rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tv_print_label;
      TextView tvPrintLabel = rootView.findViewById(id);
      if (tvPrintLabel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's top view is a
      // RelativeLayout.
      return new LocationGoodsBoxBinding((RelativeLayout) rootView, btConfirm, btnLayoutPrintBox,
          rvLocationList, swipe, tvBoxGoodsPosition, tvBoxNo, tvBoxProvide, tvBoxUnpacked,
          tvGoodsWarehouse, tvOwner, tvPrintLabel);
    }
    // getResourceName returns package:type/entry, so the message names the id in full, as in
    // <package>:id/tv_owner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
