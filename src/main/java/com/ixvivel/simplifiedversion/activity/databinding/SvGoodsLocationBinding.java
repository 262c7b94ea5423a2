/*
 * Gives typed access to the views of the sv_goods_location layout, whose root is a LinearLayout.
 * The inflate overloads load the layout and pass the root to bind. bind resolves ten required
 * descendants in a fixed order and aborts at the first missing one. The immutable holder is built
 * only after all ten lookups succeed.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvGoodsLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final RecyclerView rvLocationList;

  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvGoodsSectonTag;

  @NonNull
  public final TextView tvGoodsSectonValue;

  @NonNull
  public final TextView tvGoodsTag;

  @NonNull
  public final TextView tvGoodsValue;

  @NonNull
  public final TextView tvJianHuoValue;

  @NonNull
  public final TextView tvStockAmount;

  private SvGoodsLocationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btConfirm,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull RecyclerView rvLocationList,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvGoodsSectonTag,
      @NonNull TextView tvGoodsSectonValue, @NonNull TextView tvGoodsTag,
      @NonNull TextView tvGoodsValue, @NonNull TextView tvJianHuoValue,
      @NonNull TextView tvStockAmount) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.rvLocationList = rvLocationList;
    this.swipe = swipe;
    this.tvGoodsSectonTag = tvGoodsSectonTag;
    this.tvGoodsSectonValue = tvGoodsSectonValue;
    this.tvGoodsTag = tvGoodsTag;
    this.tvGoodsValue = tvGoodsValue;
    this.tvJianHuoValue = tvJianHuoValue;
    this.tvStockAmount = tvStockAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvGoodsLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container is available for layout parameters and no attachment takes
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvGoodsLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the following addView does that only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sv_goods_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvGoodsLocationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the block reports the view
    // that was absent.
    int id;
    missingId: {
      // bt_confirm, rv_location_list and swipe are also used by SvGoodsBoxBinding; each lookup
      // searches only below this root, so the two layouts do not interfere.
      id = R.id.bt_confirm;
      // A view with this id but another class fails the cast with ClassCastException rather than
      // reaching the null check.
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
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

      id = R.id.tv_goods_secton_tag;
      TextView tvGoodsSectonTag = (TextView) rootView.findViewById(id);
      if (tvGoodsSectonTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_secton_value;
      TextView tvGoodsSectonValue = (TextView) rootView.findViewById(id);
      if (tvGoodsSectonValue == null) {
        break missingId;
      }

      id = R.id.tv_goods_tag;
      TextView tvGoodsTag = (TextView) rootView.findViewById(id);
      if (tvGoodsTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_value;
      TextView tvGoodsValue = (TextView) rootView.findViewById(id);
      if (tvGoodsValue == null) {
        break missingId;
      }

      // For example, if the first eight lookups succeed and tv_jian_huo_value is absent, id equals
      // R.id.tv_jian_huo_value at the break, and the message names it.
      id = R.id.tv_jian_huo_value;
      TextView tvJianHuoValue = (TextView) rootView.findViewById(id);
      if (tvJianHuoValue == null) {
        break missingId;
      }

      id = R.id.tv_stock_amount;
      TextView tvStockAmount = (TextView) rootView.findViewById(id);
      if (tvStockAmount == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root cast fails if the layout root
      // is not a LinearLayout.
      return new SvGoodsLocationBinding((LinearLayout) rootView, btConfirm, btnLayoutPrintLabel,
          rvLocationList, swipe, tvGoodsSectonTag, tvGoodsSectonValue, tvGoodsTag, tvGoodsValue,
          tvJianHuoValue, tvStockAmount);
    }
    // getResourceName converts the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
