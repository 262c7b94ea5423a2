/*
 * Binds the location_item_work_in_warehouse layout, a LinearLayout whose eight children are all
 * TextViews, to final fields. The inflate overloads create the view tree and delegate to bind.
 * bind looks each child up by id in a fixed order and constructs the holder only when all eight
 * are present. A layout lacking any of them fails at bind time with an exception naming the first
 * missing id, rather than later when a field is used.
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

public final class LocationItemWorkInWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView rawNo;

  @NonNull
  public final TextView relNo;

  @NonNull
  public final TextView taskName;

  private LocationItemWorkInWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsCount, @NonNull TextView goodsName, @NonNull TextView goodsSpec,
      @NonNull TextView orderNo, @NonNull TextView orderStatus, @NonNull TextView rawNo,
      @NonNull TextView relNo, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.goodsCount = goodsCount;
    this.goodsName = goodsName;
    this.goodsSpec = goodsSpec;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.rawNo = rawNo;
    this.relNo = relNo;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemWorkInWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for callers with no container; equivalent to passing a null parent and
    // no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemWorkInWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the same code path serves both cases and attaching
    // is done explicitly just after; passing parent still lets it resolve the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.location_item_work_in_warehouse, parent, false);
    // A true flag with a null parent fails here, on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemWorkInWarehouseBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order goodsCount, goodsName, goodsSpec, orderNo, orderStatus, rawNo,
    // relNo, taskName; if several are missing, only the first in this order is reported, because
    // the block is left at the first null.
    missingId: {
      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = rootView.findViewById(id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.rawNo;
      TextView rawNo = rootView.findViewById(id);
      if (rawNo == null) {
        break missingId;
      }

      id = R.id.relNo;
      TextView relNo = rootView.findViewById(id);
      if (relNo == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = rootView.findViewById(id);
      if (taskName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after all eight children were found.
      return new LocationItemWorkInWarehouseBinding((LinearLayout) rootView, goodsCount, goodsName,
          goodsSpec, orderNo, orderStatus, rawNo, relNo, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name of the last id tried, which getResourceName
    // renders in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
