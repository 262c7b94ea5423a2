/*
 * Binds the dis_item_inventory layout, a RelativeLayout root with one LinearLayout and twelve
 * TextViews, to typed fields. The inflate methods inflate the layout and pass the root to bind,
 * which can also take a view inflated elsewhere. bind looks up each id in turn and either builds
 * the binding through the private constructor or throws a NullPointerException naming the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * Created only by bind; the public fields are final and fixed for the life of the binding.
 */
public final class DisItemInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view with id layout; bind passes it in as the constructor argument named layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvAllType;

  @NonNull
  public final TextView tvAllTypeNum;

  @NonNull
  public final TextView tvAlreadyInventory;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvLocationNum;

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
   * Copies each argument into its field without checks; the layout argument lands in layout_2.
   */
  private DisItemInventoryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvAllType, @NonNull TextView tvAllTypeNum,
      @NonNull TextView tvAlreadyInventory, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvLocationNum, @NonNull TextView tvMemo,
      @NonNull TextView tvMemoContent, @NonNull TextView tvOrder,
      @NonNull TextView tvPendingLocation, @NonNull TextView tvWaveCode,
      @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.tvAllType = tvAllType;
    this.tvAllTypeNum = tvAllTypeNum;
    this.tvAlreadyInventory = tvAlreadyInventory;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvLocationNum = tvLocationNum;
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

  @NonNull
  public static DisItemInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching waits for the flag below.
    View root = inflater.inflate(R.layout.dis_item_inventory, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemInventoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Every lookup passing means the return inside this block runs; any failed lookup breaks out
    // to the throw.
    missingId: {
      // The field layout_2 is filled from this lookup of id layout.
      id = R.id.layout;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_all_type;
      TextView tvAllType = (TextView) rootView.findViewById(id);
      if (tvAllType == null) {
        break missingId;
      }

      id = R.id.tv_all_type_num;
      TextView tvAllTypeNum = (TextView) rootView.findViewById(id);
      if (tvAllTypeNum == null) {
        break missingId;
      }

      id = R.id.tv_already_inventory;
      TextView tvAlreadyInventory = (TextView) rootView.findViewById(id);
      if (tvAlreadyInventory == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = (TextView) rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = (TextView) rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_location_num;
      TextView tvLocationNum = (TextView) rootView.findViewById(id);
      if (tvLocationNum == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView tvMemo = (TextView) rootView.findViewById(id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_memo_content;
      TextView tvMemoContent = (TextView) rootView.findViewById(id);
      if (tvMemoContent == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = (TextView) rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_pending_location;
      TextView tvPendingLocation = (TextView) rootView.findViewById(id);
      if (tvPendingLocation == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = (TextView) rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = (TextView) rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      // The root cast happens after all children are found; a root of another type throws
      // ClassCastException here.
      return new DisItemInventoryBinding((RelativeLayout) rootView, layout, tvAllType, tvAllTypeNum,
          tvAlreadyInventory, tvCreate, tvCreateTime, tvLocationNum, tvMemo, tvMemoContent, tvOrder,
          tvPendingLocation, tvWaveCode, tvWaveType);
    }
    // Converts the stored id to its package:id/name form for the message; for example, a missing
    // tv_memo is reported by that name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
