/*
 * Gives typed access to the nine required views of the dis_activity_have_list_inventory layout,
 * among them two buttons, an owner row, a progress row with a ProductProgressBar and a
 * CustomViewPager. Both inflate overloads end in bind, which finds each view by id under the root
 * in a fixed order. It returns a binding only when all nine are present; otherwise it throws a
 * NullPointerException naming the first missing id. Every field is public and final and set once
 * in the private constructor, so a binding always refers to the views of one inflated tree.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityHaveListInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnNextPosition;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final CustomViewPager viewpager;

  private DisActivityHaveListInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnNextPosition, @NonNull AppCompatButton btnSubmit,
      @NonNull ImageView icMore, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout layoutProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvOwnerName,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.btnNextPosition = btnNextPosition;
    this.btnSubmit = btnSubmit;
    this.icMore = icMore;
    this.layoutOwner = layoutOwner;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvOwnerName = tvOwnerName;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityHaveListInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller is left to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityHaveListInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters during inflation. The root is added
    // afterwards and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_activity_have_list_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityHaveListInventoryBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below. Because id is
    // set before each search, it names the view that was not found.
    missingId: {
      id = R.id.btnNextPosition;
      AppCompatButton btnNextPosition = rootView.findViewById(id);
      if (btnNextPosition == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      // findViewById infers the target type, so a view with this id that is not a
      // ProductProgressBar fails with a ClassCastException rather than a null.
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The same typing rule applies: the view must be a CustomViewPager.
      CustomViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root must be a RelativeLayout for the
      // cast to pass.
      return new DisActivityHaveListInventoryBinding((RelativeLayout) rootView, btnNextPosition,
          btnSubmit, icMore, layoutOwner, layoutProgress, pbProgress, tvGoodsAmount, tvOwnerName,
          viewpager);
    }
    // Checks run in declaration order, so when several views are absent only the first one,
    // btnNextPosition if it is among them, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
