/*
 * Binds the dis_item_do_position_boxing layout, exposing its text fields, image, batch
 * RecyclerView, divider view and the root LinearLayout also published as mainItem. Both inflate
 * overloads inflate the layout without attaching it, optionally add it to the parent, and then
 * hand it to bind. bind checks each id in a fixed sequence and builds the holder only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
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

public final class DisItemDoPositionBoxingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final RecyclerView batches;

  /**
   * Typed as plain View, so any widget carrying the divider id passes the lookup in bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Holds the root itself rather than a child found by id; bind assigns it from rootView directly.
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
  public final TextView unit;

  /**
   * Only bind calls this, after every lookup has returned non-null. Its argument order must match
   * that call, since several adjacent parameters share the TextView type.
   */
  private DisItemDoPositionBoxingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches,
      @NonNull View divider, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout mainItem, @NonNull TextView name, @NonNull TextView picked,
      @NonNull TextView snFlag, @NonNull TextView spec, @NonNull TextView unit) {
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
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemDoPositionBoxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemDoPositionBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to build layout params and is told not to attach.
    // Attachment is done explicitly below, which throws a NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.dis_item_do_position_boxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemDoPositionBoxingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id variable is always updated before each search, so a break carries the id of the view
    // that was not found. Example: if spec is missing, unit is never looked up and the message
    // names spec.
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

      // No search is done here: the root doubles as mainItem, so it can never be reported as
      // missing. A root of another type throws a ClassCastException at this cast.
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

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      return new DisItemDoPositionBoxingBinding((LinearLayout) rootView, assistUnit, barcode,
          batches, divider, goodsNo, image, mainItem, name, picked, snFlag, spec, unit);
    }
    // Turns the leftover numeric id into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
