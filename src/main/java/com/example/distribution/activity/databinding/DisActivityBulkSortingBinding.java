/*
 * Binds the bulk sorting screen's layout to typed view references so callers get the views without
 * their own lookups. Both inflate overloads end in bind, which looks up twenty required views plus
 * one included search layout by id, one after another. The first id that yields no view stops the
 * search and becomes the message of a NullPointerException. On success, every view goes to a
 * private constructor that stores it in a final field. A caller either inflates the layout here or
 * passes an already inflated root straight to bind.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityBulkSortingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the same object that bind received, cast to
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final AppCompatButton btnSubmit;

  public final ImageView ivGoods;

  /**
   * Holds the view found under the "layout" id. The constructor parameter named layout is stored
   * here under the name layout_2.
   */
  public final LinearLayout layout_2;

  public final LinearLayout layoutOwner;

  public final LinearLayout llGoods;

  /**
   * Not a TextView but the binding of an included layout, built by
   * RouterActivitySearchBinding.bind from the view carrying the tv_context id.
   */
  public final RouterActivitySearchBinding tvContext;

  public final TextView tvGoodName;

  public final TextView tvGoods;

  public final TextView tvGoodsBarcode;

  public final TextView tvGoodsCount;

  public final TextView tvGoodsNum;

  public final TextView tvGoodsUnit;

  public final TextView tvGroup;

  public final TextView tvGroupNum;

  public final TextView tvGroupNumber;

  public final TextView tvIvBarcode;

  public final TextView tvNumber;

  public final TextView tvOwnerName;

  public final TextView tvReset;

  public final TextView tvSign;

  public final TextView tvSpecGoods;

  /**
   * Private, so instances come only from bind. bind passes each view only after its null check, so
   * every public field is non-null once constructed.
   */
  private DisActivityBulkSortingBinding(LinearLayout rootView,
      AppCompatButton btnSubmit, ImageView ivGoods, LinearLayout layout,
      LinearLayout layoutOwner, LinearLayout llGoods,
      RouterActivitySearchBinding tvContext, TextView tvGoodName,
      TextView tvGoods, TextView tvGoodsBarcode, TextView tvGoodsCount,
      TextView tvGoodsNum, TextView tvGoodsUnit, TextView tvGroup,
      TextView tvGroupNum, TextView tvGroupNumber, TextView tvIvBarcode,
      TextView tvNumber, TextView tvOwnerName, TextView tvReset,
      TextView tvSign, TextView tvSpecGoods) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivGoods = ivGoods;
    this.layout_2 = layout;
    this.layoutOwner = layoutOwner;
    this.llGoods = llGoods;
    this.tvContext = tvContext;
    this.tvGoodName = tvGoodName;
    this.tvGoods = tvGoods;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsCount = tvGoodsCount;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvGroup = tvGroup;
    this.tvGroupNum = tvGroupNum;
    this.tvGroupNumber = tvGroupNumber;
    this.tvIvBarcode = tvIvBarcode;
    this.tvNumber = tvNumber;
    this.tvOwnerName = tvOwnerName;
    this.tvReset = tvReset;
    this.tvSign = tvSign;
    this.tvSpecGoods = tvSpecGoods;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and the caller must attach
   * it itself, for example as an activity's content view.
   */
  public static DisActivityBulkSortingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DisActivityBulkSortingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with false so the inflater can use it to build the root's layout
    // params, while attaching is left to addView. If attachToParent is true with a null parent,
    // parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dis_activity_bulk_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the last id tried, so a break jumps past the return with the failing id in
   * hand. For example, if every view up to tv_goods_unit exists but that one does not, the message
   * names tv_goods_unit and later ids are never checked.
   */
  public static DisActivityBulkSortingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_submit;
      // If a view with this id exists but has another type, the cast throws ClassCastException
      // instead of the missing-id error. A null rootView fails here at the first findViewById with
      // a NullPointerException.
      AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      ImageView ivGoods = (ImageView) rootView.findViewById(id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = (LinearLayout) rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_goods;
      LinearLayout llGoods = (LinearLayout) rootView.findViewById(id);
      if (llGoods == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // The included root goes to the other binding's bind, which runs its own id checks and may
      // throw for ids inside the included layout.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_good_name;
      TextView tvGoodName = (TextView) rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_goods;
      TextView tvGoods = (TextView) rootView.findViewById(id);
      if (tvGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = (TextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = (TextView) rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = (TextView) rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = (TextView) rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = (TextView) rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_num;
      TextView tvGroupNum = (TextView) rootView.findViewById(id);
      if (tvGroupNum == null) {
        break missingId;
      }

      id = R.id.tv_group_number;
      TextView tvGroupNumber = (TextView) rootView.findViewById(id);
      if (tvGroupNumber == null) {
        break missingId;
      }

      id = R.id.tv_iv_barcode;
      TextView tvIvBarcode = (TextView) rootView.findViewById(id);
      if (tvIvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = (TextView) rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = (TextView) rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = (TextView) rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = (TextView) rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout runs only after every lookup has succeeded, so a root
      // of another type ends in a ClassCastException rather than the missing-id message.
      return new DisActivityBulkSortingBinding((LinearLayout) rootView, btnSubmit, ivGoods, layout,
          layoutOwner, llGoods, binding_tvContext, tvGoodName, tvGoods, tvGoodsBarcode,
          tvGoodsCount, tvGoodsNum, tvGoodsUnit, tvGroup, tvGroupNum, tvGroupNumber, tvIvBarcode,
          tvNumber, tvOwnerName, tvReset, tvSign, tvSpecGoods);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
