/*
 * Binds the views of the dis_item_split_pack layout, whose root is a LinearLayout, into one object
 * with a public field per view. The views include a CopyTextView, a CheckBox and a nested
 * LinearLayout. inflate creates the view tree and passes it to bind, which can also be used alone
 * on an existing root. bind looks up the children one at a time by id and returns a binding only
 * if all are present. The root doubles as the layout_2 field rather than being looked up.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemSplitPackBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the same object as layout_2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  /**
   * Typed as CopyTextView, so the view with id barcode in the layout must be that class or a
   * subclass for the assignment in bind to work.
   */
  @NonNull
  public final CopyTextView barcode;

  @NonNull
  public final LinearLayout batchLayout;

  /**
   * A CheckBox, typed as such so callers can read or set its checked state without casting.
   */
  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView choosedCount;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Not a separate child: bind assigns the root view itself here, so layout_2 and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView unit;

  private DisItemSplitPackBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit,
      @NonNull CopyTextView barcode, @NonNull LinearLayout batchLayout,
      @NonNull CheckBox batchLock, @NonNull TextView batchNo, @NonNull TextView choosedCount,
      @NonNull TextView goodsNo, @NonNull ImageView image, @NonNull LinearLayout layout2,
      @NonNull TextView name, @NonNull TextView shouldPick, @NonNull TextView snFlag,
      @NonNull TextView spec, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batchLayout = batchLayout;
    this.batchLock = batchLock;
    this.batchNo = batchNo;
    this.choosedCount = choosedCount;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout2;
    this.name = name;
    this.shouldPick = shouldPick;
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
  public static DisItemSplitPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSplitPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached even when attaching is requested; the following addView does the
    // attaching and needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.dis_item_split_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSplitPackBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the constructor call and lands on the exception below,
    // with id naming the view that was not found.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      CopyTextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batchLayout;
      LinearLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.batchLock;
      CheckBox batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.choosedCount;
      TextView choosedCount = rootView.findViewById(id);
      if (choosedCount == null) {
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

      // No lookup and no null check here, so id still holds R.id.image at this point and this step
      // can never be the reported cause. A non-LinearLayout root would throw ClassCastException
      // here.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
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

      // The root is passed twice, once as rootView and once as layout2, both as the same
      // LinearLayout.
      return new DisItemSplitPackBinding((LinearLayout) rootView, assistUnit, barcode, batchLayout,
          batchLock, batchNo, choosedCount, goodsNo, image, layout2, name, shouldPick, snFlag, spec,
          unit);
    }
    // If snFlag were missing, id would equal R.id.snFlag, and the message would end with that id's
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
