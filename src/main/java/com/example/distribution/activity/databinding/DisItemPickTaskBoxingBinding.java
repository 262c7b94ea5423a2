/*
 * Binds the dis_item_pick_task_boxing layout, including a nested RecyclerView named batches, to
 * typed fields. inflate leads to bind, which checks twelve IDs in order and treats the root itself
 * as mainItem. The constructor is private, so every instance comes from a successful bind. Binding
 * either fails with a NullPointerException naming the first absent ID or yields an instance with
 * every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemPickTaskBoxingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView barcode;

  /**
   * Found by ID only: this class sets neither an adapter nor a layout manager, so the caller must
   * configure it before it shows any rows.
   */
  @NonNull
  public final RecyclerView batches;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Assigned from the root view in bind, not from a lookup, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout mainItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView picked;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView unBoxingCount;

  @NonNull
  public final TextView unit;

  /**
   * Arguments arrive already checked by bind and are stored as given.
   */
  private DisItemPickTaskBoxingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches,
      @NonNull View divider, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout mainItem, @NonNull TextView name, @NonNull TextView picked,
      @NonNull TextView snFlag, @NonNull TextView spec, @NonNull TextView unBoxingCount,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.divider = divider;
    this.goodsNo = goodsNo;
    this.image = image;
    this.mainItem = mainItem;
    this.name = name;
    this.picked = picked;
    this.snFlag = snFlag;
    this.spec = spec;
    this.unBoxingCount = unBoxingCount;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPickTaskBoxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickTaskBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here. Attaching happens next, and only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_pick_task_boxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes any view inflated from this layout. IDs are matched against the view and all its
   * descendants.
   */
  @NonNull
  public static DisItemPickTaskBoxingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves this block early, bypassing the return, with id holding the ID whose
    // lookup returned null.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batches;
      RecyclerView batches = rootView.findViewById(id);
      if (batches == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast comes after six lookups. If image is missing, the NullPointerException for it is
      // thrown first, and a root that is not a LinearLayout only fails here once those six pass.
      LinearLayout mainItem = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picked;
      TextView picked = rootView.findViewById(id);
      if (picked == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.unBoxingCount;
      TextView unBoxingCount = rootView.findViewById(id);
      if (unBoxingCount == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts refer to the same object as
      // mainItem.
      return new DisItemPickTaskBoxingBinding((LinearLayout) rootView, assistUnit, barcode, batches,
          divider, goodsNo, image, mainItem, name, picked, snFlag, spec, unBoxingCount, unit);
    }
    // Produces a readable name such as package:id/unit for the message, so the failing ID can be
    // matched to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
