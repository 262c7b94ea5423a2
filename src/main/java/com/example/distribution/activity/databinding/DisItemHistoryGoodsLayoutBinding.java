/*
 * Binds the two text views of the dis_item_history_goods_layout layout, whose root is a
 * LinearLayout. inflate builds the tree from the layout resource and passes its root to bind,
 * which looks up tv_goods_num and then tv_row_no and returns a binding only if both are found,
 * otherwise throwing with the missing ID's name.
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

public final class DisItemHistoryGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvRowNo;

  private DisItemHistoryGoodsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGoodsNum, @NonNull TextView tvRowNo) {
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
  public static DisItemHistoryGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemHistoryGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root; attaching is done explicitly below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_history_goods_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemHistoryGoodsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If tv_goods_num is missing, id still equals R.id.tv_goods_num at the break, so the error
      // names it and tv_row_no is never checked.
      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_row_no;
      TextView tvRowNo = rootView.findViewById(id);
      if (tvRowNo == null) {
        break missingId;
      }

      return new DisItemHistoryGoodsLayoutBinding((LinearLayout) rootView, tvGoodsNum, tvRowNo);
    }
    // Reached only through a break, with id holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
