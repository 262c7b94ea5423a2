/*
 * Binds R.layout.dis_item_package, whose root must be a SwipeMenuLayout from the common widget
 * package. It exposes that root twice, as getRoot() and as swipe, along with seven descendant
 * views found by id. inflate builds the tree and calls bind, and bind checks each id in turn and
 * throws on the first one it cannot find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemPackageBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutUpdatePictrue;

  @NonNull
  public final TextView printPackageBox;

  @NonNull
  public final TextView printPackageList;

  /**
   * The same object as rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvGoodsRemark;

  @NonNull
  public final TextView tvPackageBoxStatus;

  @NonNull
  public final TextView tvPackageListStatus;

  @NonNull
  public final TextView tvPackageNo;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private DisItemPackageBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout btnLayoutUpdatePictrue, @NonNull TextView printPackageBox,
      @NonNull TextView printPackageList, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvGoodsRemark, @NonNull TextView tvPackageBoxStatus,
      @NonNull TextView tvPackageListStatus, @NonNull TextView tvPackageNo) {
    this.rootView = rootView;
    this.btnLayoutUpdatePictrue = btnLayoutUpdatePictrue;
    this.printPackageBox = printPackageBox;
    this.printPackageList = printPackageList;
    this.swipe = swipe;
    this.tvGoodsRemark = tvGoodsRemark;
    this.tvPackageBoxStatus = tvPackageBoxStatus;
    this.tvPackageListStatus = tvPackageListStatus;
    this.tvPackageNo = tvPackageNo;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not turned into LayoutParams.
   */
  @NonNull
  public static DisItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so parent only supplies LayoutParams; attaching happens below.
    View root = inflater.inflate(R.layout.dis_item_package, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemPackageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and the code after it throws with the id that
    // failed.
    missingId: {
      id = R.id.btn_layout_update_pictrue;
      LinearLayout btnLayoutUpdatePictrue = rootView.findViewById(id);
      if (btnLayoutUpdatePictrue == null) {
        break missingId;
      }

      id = R.id.printPackageBox;
      TextView printPackageBox = rootView.findViewById(id);
      if (printPackageBox == null) {
        break missingId;
      }

      id = R.id.printPackageList;
      TextView printPackageList = rootView.findViewById(id);
      if (printPackageList == null) {
        break missingId;
      }

      // Runs after the first three lookups, so a root that is not a SwipeMenuLayout throws
      // ClassCastException here, even when some later ids are also missing.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tv_goods_remark;
      TextView tvGoodsRemark = rootView.findViewById(id);
      if (tvGoodsRemark == null) {
        break missingId;
      }

      id = R.id.tv_package_box_status;
      TextView tvPackageBoxStatus = rootView.findViewById(id);
      if (tvPackageBoxStatus == null) {
        break missingId;
      }

      id = R.id.tv_package_list_status;
      TextView tvPackageListStatus = rootView.findViewById(id);
      if (tvPackageListStatus == null) {
        break missingId;
      }

      id = R.id.tv_package_no;
      TextView tvPackageNo = rootView.findViewById(id);
      if (tvPackageNo == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new DisItemPackageBinding((SwipeMenuLayout) rootView, btnLayoutUpdatePictrue,
          printPackageBox, printPackageList, swipe, tvGoodsRemark, tvPackageBoxStatus,
          tvPackageListStatus, tvPackageNo);
    }
    // For example, if tv_package_no is absent, id still holds R.id.tv_package_no and the message
    // ends in id/tv_package_no.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
