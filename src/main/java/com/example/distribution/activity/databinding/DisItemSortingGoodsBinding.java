/*
 * Binds the views of the dis_item_sorting_goods layout, whose root is a LinearLayout holding text
 * views, an image and a nested RecyclerView, into one object with a public field per view. Both
 * inflate overloads end in bind, and callers may also pass an already inflated root to bind
 * directly. bind looks up each child by id in a fixed order and builds the binding only if every
 * lookup finds a view. Otherwise it throws, naming the first id it could not find.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;

public final class DisItemSortingGoodsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which callers use to attach or return the item's
   * root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Nested list inside the item; nothing in this class gives it an adapter or layout manager, so
   * the caller must set those up.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvRule;

  private DisItemSortingGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit,
      @NonNull ImageView ivGoodsPic, @NonNull RecyclerView recycleView, @NonNull TextView tvAllNum,
      @NonNull TextView tvCompany, @NonNull TextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.ivGoodsPic = ivGoodsPic;
    this.recycleView = recycleView;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSortingGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until someone
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSortingGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards; parent is still passed so the inflater can
    // build layout params that suit it. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dis_item_sorting_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSortingGoodsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. The order of the lookups therefore decides which missing view gets
    // reported when several are absent.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException, not with the missing-view error.
      return new DisItemSortingGoodsBinding((LinearLayout) rootView, assistUnit, ivGoodsPic,
          recycleView, tvAllNum, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvRule);
    }
    // Reached only through a break: for example, if tv_company is absent, id still equals
    // R.id.tv_company, and getResourceName turns it into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
