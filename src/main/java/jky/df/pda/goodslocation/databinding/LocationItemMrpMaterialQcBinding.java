/*
 * Binds the location_item_mrp_material_qc layout, a FrameLayout root with eight TextViews beneath
 * it, to typed fields. inflate creates the root and optionally attaches it, then bind looks up
 * each child by id. bind returns an instance only when every child is found; otherwise it throws a
 * NullPointerException naming the first missing id. Callers set the texts themselves through the
 * public fields.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemMrpMaterialQcBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView makeTime;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView relNo;

  @NonNull
  public final TextView stateDesc;

  /**
   * Private, so every instance comes from bind with all eight views already confirmed non-null.
   */
  private LocationItemMrpMaterialQcBinding(@NonNull FrameLayout rootView, @NonNull TextView count,
      @NonNull TextView goodsName, @NonNull TextView goodsNo, @NonNull TextView goodsSpec,
      @NonNull TextView makeTime, @NonNull TextView orderNo, @NonNull TextView relNo,
      @NonNull TextView stateDesc) {
    this.rootView = rootView;
    this.count = count;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.makeTime = makeTime;
    this.orderNo = orderNo;
    this.relNo = relNo;
    this.stateDesc = stateDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no LayoutParams from a
   * container.
   */
  @NonNull
  public static LocationItemMrpMaterialQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams during inflation; it receives the view through addView
   * only when attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static LocationItemMrpMaterialQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_mrp_material_qc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order count, goodsName, goodsNo, goodsSpec, makeTime, orderNo, relNo, stateDesc
   * decides which id is reported when several are missing, since only the first is named. Example:
   * with both relNo and stateDesc absent, the message names relNo.
   */
  @NonNull
  public static LocationItemMrpMaterialQcBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.makeTime;
      TextView makeTime = rootView.findViewById(id);
      if (makeTime == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.relNo;
      TextView relNo = rootView.findViewById(id);
      if (relNo == null) {
        break missingId;
      }

      id = R.id.stateDesc;
      TextView stateDesc = rootView.findViewById(id);
      if (stateDesc == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after every id was found, so a root of the wrong
      // type that also lacks a child reports the missing id rather than a ClassCastException.
      return new LocationItemMrpMaterialQcBinding((FrameLayout) rootView, count, goodsName, goodsNo,
          goodsSpec, makeTime, orderNo, relNo, stateDesc);
    }
    // Reached only through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
