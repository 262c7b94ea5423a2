/*
 * Binds the location_item_after_sale_arrival layout, whose LinearLayout root holds five text
 * views. inflate builds the view tree and hands it to bind. bind finds each text view by id,
 * throws a NullPointerException naming the first absent one, and otherwise stores all five in
 * final fields next to the root returned by getRoot.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemAfterSaleArrivalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gmtCreate;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView processStatusDesc;

  @NonNull
  public final TextView tradeAfterNo;

  @NonNull
  public final TextView warehouseName;

  private LocationItemAfterSaleArrivalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gmtCreate, @NonNull TextView goodsCount, @NonNull TextView processStatusDesc,
      @NonNull TextView tradeAfterNo, @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.gmtCreate = gmtCreate;
    this.goodsCount = goodsCount;
    this.processStatusDesc = processStatusDesc;
    this.tradeAfterNo = tradeAfterNo;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemAfterSaleArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemAfterSaleArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately and, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.location_item_after_sale_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemAfterSaleArrivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported: if both goodsCount and warehouseName are absent, the error names goodsCount.
      id = R.id.gmtCreate;
      TextView gmtCreate = rootView.findViewById(id);
      if (gmtCreate == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.processStatusDesc;
      TextView processStatusDesc = rootView.findViewById(id);
      if (processStatusDesc == null) {
        break missingId;
      }

      id = R.id.tradeAfterNo;
      TextView tradeAfterNo = rootView.findViewById(id);
      if (tradeAfterNo == null) {
        break missingId;
      }

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // All five views were found by this point; the root must still be a LinearLayout, or the
      // cast throws ClassCastException.
      return new LocationItemAfterSaleArrivalBinding((LinearLayout) rootView, gmtCreate, goodsCount,
          processStatusDesc, tradeAfterNo, warehouseName);
    }
    // The numeric id is resolved to its resource name, so the message identifies the missing view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
