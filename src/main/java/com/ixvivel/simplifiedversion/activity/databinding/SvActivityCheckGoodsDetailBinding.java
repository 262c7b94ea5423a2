/*
 * Binds the views of sv_activity_check_goods_detail. It follows the same inflate-then-bind pattern
 * as the check-goods binding but requires four views, with no popup container. bind returns an
 * instance only if each lookup succeeds; otherwise it throws with the name of the first id that is
 * missing.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvActivityCheckGoodsDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final TextView tvOwnerName;

  private SvActivityCheckGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout llOwnerName, @NonNull TextView tvOwnerName) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutOwner = layoutOwner;
    this.llOwnerName = llOwnerName;
    this.tvOwnerName = tvOwnerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityCheckGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the null parent is never used in addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityCheckGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the code attaches it afterwards only when
    // asked, so the returned root is always the layout root.
    View root = inflater.inflate(R.layout.sv_activity_check_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityCheckGoodsDetailBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order fl_content, layout_owner, ll_owner_name, tv_owner_name. If
    // tv_owner_name is missing, the first three succeed, the fourth breaks out, and id names
    // tv_owner_name.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // A ClassCastException arises here if the layout's root is not a LinearLayout.
      return new SvActivityCheckGoodsDetailBinding((LinearLayout) rootView, flContent, layoutOwner,
          llOwnerName, tvOwnerName);
    }
    // This is reached only through a break, and id then holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
