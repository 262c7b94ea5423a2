/*
 * Binds the dis_dialog_out_of_stock_detail layout's two ImageViews, two TextViews and a
 * CustomViewPager to public final fields. Both inflate overloads inflate the layout and defer to
 * bind, which finds the five children by id beneath a LinearLayout root. bind either returns a
 * binding with every field set or throws a NullPointerException naming the first id not found, so
 * callers never receive a partial binding.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CustomViewPager;

public final class DisDialogOutOfStockDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvRowNo;

  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Private; bind is the only caller, after confirming all five views exist.
   */
  private DisDialogOutOfStockDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull TextView tvClose,
      @NonNull TextView tvRowNo, @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvClose = tvClose;
    this.tvRowNo = tvRowNo;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogOutOfStockDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogOutOfStockDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; keeping attachToRoot false makes inflate return
    // the layout root for bind.
    View root = inflater.inflate(R.layout.dis_dialog_out_of_stock_detail, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogOutOfStockDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in field order: with ivRight and viewpager both absent, the message names ivRight,
      // and viewpager is never looked up.
      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvRowNo;
      TextView tvRowNo = rootView.findViewById(id);
      if (tvRowNo == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new DisDialogOutOfStockDetailBinding((LinearLayout) rootView, ivLeft, ivRight,
          tvClose, tvRowNo, viewpager);
    }
    // id holds the lookup that failed, converted here to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
