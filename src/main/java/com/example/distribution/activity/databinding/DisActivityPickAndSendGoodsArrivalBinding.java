/*
 * Wraps the dis_activity_pick_and_send_goods_arrival layout in a class whose five final fields
 * point at a confirm button, a RecyclerView, a LinearLayout and two TextViews under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which checks the five ids in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;

public final class DisActivityPickAndSendGoodsArrivalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final LinearLayout layoutFlag;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvReset;

  private DisActivityPickAndSendGoodsArrivalBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RecyclerView goodsList,
      @NonNull LinearLayout layoutFlag, @NonNull TextView tvFlag, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.goodsList = goodsList;
    this.layoutFlag = layoutFlag;
    this.tvFlag = tvFlag;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityPickAndSendGoodsArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root that the caller must attach, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickAndSendGoodsArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout's own root comes back for bind; the optional attach is
    // done by hand below.
    View root = inflater.inflate(R.layout.dis_activity_pick_and_send_goods_arrival, parent, false);
    // A null parent with attachToParent true would fail at addView, so a parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickAndSendGoodsArrivalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // For example, if bt_confirm, goods_list and layout_flag are found but tv_flag is not, id
      // stays R.id.tv_flag, that name appears in the message and tv_reset is not looked up.
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.layout_flag;
      LinearLayout layoutFlag = rootView.findViewById(id);
      if (layoutFlag == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DisActivityPickAndSendGoodsArrivalBinding((LinearLayout) rootView, btConfirm,
          goodsList, layoutFlag, tvFlag, tvReset);
    }
    // Converts the kept numeric id to its full resource name so the message identifies the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
