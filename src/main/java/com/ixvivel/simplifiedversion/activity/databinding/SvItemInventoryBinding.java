/*
 * Holds typed references to the views of the sv_item_inventory layout, whose root is a
 * RelativeLayout. Both inflate overloads end in bind, which finds each of the twelve child views
 * by id in field order. It throws a NullPointerException naming the first id it cannot find, and
 * otherwise passes all of them to the private constructor, after which the object only stores
 * them.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvItemInventoryBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind casts the view it receives to RelativeLayout only when it builds
   * the object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWaveStateMany;

  @NonNull
  public final ImageView ivWaveStateSingle;

  /**
   * Found by R.id.layout searching only this item's subtree, so the same id in another layout does
   * not interfere.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvAlreadyDish;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvMemoContent;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPendingLocation;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveType;

  /**
   * Private so that objects exist only after all twelve lookups in bind have succeeded.
   */
  private SvItemInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivWaveStateMany, @NonNull ImageView ivWaveStateSingle,
      @NonNull LinearLayout layout, @NonNull TextView tvAlreadyDish, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvMemo, @NonNull TextView tvMemoContent,
      @NonNull TextView tvOrder, @NonNull TextView tvPendingLocation, @NonNull TextView tvWaveCode,
      @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.ivWaveStateMany = ivWaveStateMany;
    this.ivWaveStateSingle = ivWaveStateSingle;
    this.layout = layout;
    this.tvAlreadyDish = tvAlreadyDish;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvMemo = tvMemo;
    this.tvMemoContent = tvMemoContent;
    this.tvOrder = tvOrder;
    this.tvPendingLocation = tvPendingLocation;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveType = tvWaveType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is not attached and gets no container layout params.
   */
  @NonNull
  public static SvItemInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is fine only while attachToParent is false, because addView is called on parent
   * directly.
   */
  @NonNull
  public static SvItemInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.sv_item_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child is looked up before any cast. A root of the wrong type therefore fails with
   * ClassCastException only when all twelve ids are present; if any is missing, the missing-id
   * error comes first.
   */
  @NonNull
  public static SvItemInventoryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id when the view is missing.
    int id;
    // Reaching the end of the block means a break happened, because a full pass returns from
    // inside it.
    missingId: {
      id = R.id.iv_wave_state_many;
      ImageView ivWaveStateMany = rootView.findViewById(id);
      if (ivWaveStateMany == null) {
        break missingId;
      }

      id = R.id.iv_wave_state_single;
      ImageView ivWaveStateSingle = rootView.findViewById(id);
      if (ivWaveStateSingle == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_already_dish;
      TextView tvAlreadyDish = rootView.findViewById(id);
      if (tvAlreadyDish == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView tvMemo = rootView.findViewById(id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_memo_content;
      TextView tvMemoContent = rootView.findViewById(id);
      if (tvMemoContent == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_pending_location;
      TextView tvPendingLocation = rootView.findViewById(id);
      if (tvPendingLocation == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      // The RelativeLayout cast happens here, so getRoot can return the narrower type without
      // casting again.
      return new SvItemInventoryBinding((RelativeLayout) rootView, ivWaveStateMany,
          ivWaveStateSingle, layout, tvAlreadyDish, tvCreate, tvCreateTime, tvMemo, tvMemoContent,
          tvOrder, tvPendingLocation, tvWaveCode, tvWaveType);
    }
    // Builds the message from the resource name. For example, if only tv_wave_type is missing, the
    // eleven earlier lookups succeed and the message names tv_wave_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
