/*
 * Binds the views of the dis_item_wave_history_goods layout to typed fields so callers can reach
 * them without repeated lookups. Both inflate overloads pass their result to bind. bind looks up
 * each required child by ID and stops at the first one that is absent, throwing an exception that
 * names it. If every child is present, bind builds one holder whose fields never change. The root
 * must be a LinearLayout, and the layout_2 field is not looked up: it is the root itself, so it
 * and getRoot return the same view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemWaveHistoryGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView batchRecycleview;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvNeedNum;

  @NonNull
  public final TextView tvRule;

  private DisItemWaveHistoryGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView batchRecycleview, @NonNull LinearLayout layout2,
      @NonNull RecyclerView recycleview, @NonNull RelativeLayout rlLayout, @NonNull TextView text,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvNeedNum, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.batchRecycleview = batchRecycleview;
    this.layout_2 = layout2;
    this.recycleview = recycleview;
    this.rlLayout = rlLayout;
    this.text = text;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvNeedNum = tvNeedNum;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveHistoryGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveHistoryGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take the root's layout params from parent while
    // leaving the attach to the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_wave_history_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveHistoryGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing view; for example, if tv_goods_name is absent after the five earlier lookups
    // succeeded, id equals R.id.tv_goods_name.
    missingId: {
      id = R.id.batch_recycleview;
      RecyclerView batchRecycleview = rootView.findViewById(id);
      if (batchRecycleview == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so a root of another type throws
      // ClassCastException instead of the missing-view NullPointerException.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      RelativeLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = rootView.findViewById(id);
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

      id = R.id.tv_need_num;
      TextView tvNeedNum = rootView.findViewById(id);
      if (tvNeedNum == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      return new DisItemWaveHistoryGoodsBinding((LinearLayout) rootView, batchRecycleview, layout2,
          recycleview, rlLayout, text, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvNeedNum, tvRule);
    }
    // This line is reached only through a break, so id always holds a lookup that failed;
    // getResourceName turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
