/*
 * Gives typed access to the two text views of a dis_item_text_list row rooted in a LinearLayout.
 * inflate creates the view and hands it to bind, which checks both ids in order and either returns
 * a new instance or throws a NullPointerException naming the first id not found.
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

public final class DisItemTextListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvRowNo;

  private DisItemTextListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvRowNo) {
    this.rootView = rootView;
    this.tvGoodsNum = tvGoodsNum;
    this.tvRowNo = tvRowNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemTextListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView runs only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dis_item_text_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemTextListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      // Only reached when tv_goods_num was found; if it was missing, id still equals
      // R.id.tv_goods_num and that name is the one reported.
      id = R.id.tv_row_no;
      TextView tvRowNo = rootView.findViewById(id);
      if (tvRowNo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DisItemTextListBinding((LinearLayout) rootView, tvGoodsNum, tvRowNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
