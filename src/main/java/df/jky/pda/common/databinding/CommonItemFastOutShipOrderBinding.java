/*
 * Inflates the common_item_fast_out_ship_order layout, or binds to one that is already inflated,
 * and exposes its LinearLayout root and seven TextViews as final typed fields. Both inflate
 * overloads pass the new root to bind, which finds every view by id and only then calls the
 * private constructor. A missing view stops bind with a NullPointerException naming that view's
 * resource, so callers either get a complete binding or none.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

/**
 * The fields point at views inside the tree returned by getRoot; the binding itself holds no other
 * state.
 */
public final class CommonItemFastOutShipOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView outType;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView rawNo;

  @NonNull
  public final TextView relOrderNo;

  private CommonItemFastOutShipOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTime, @NonNull TextView orderNo, @NonNull TextView orderStatus,
      @NonNull TextView outType, @NonNull TextView owner, @NonNull TextView rawNo,
      @NonNull TextView relOrderNo) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.outType = outType;
    this.owner = owner;
    this.rawNo = rawNo;
    this.relOrderNo = relOrderNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemFastOutShipOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no layout parameters from its XML width and
    // height attributes until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemFastOutShipOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the parent argument only decides
    // which layout parameters the root receives.
    View root = inflater.inflate(R.layout.common_item_fast_out_ship_order, parent, false);
    if (attachToParent) {
      // With attachToParent set, a null parent makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemFastOutShipOrderBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // Because id is assigned before every findViewById, a break leaves it equal to the first
    // absent view's id; if outType and owner are both missing, the check on outType fires first
    // and owner is never searched.
    missingId: {
      id = R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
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

      id = R.id.outType;
      TextView outType = rootView.findViewById(id);
      if (outType == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = rootView.findViewById(id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.rawNo;
      TextView rawNo = rootView.findViewById(id);
      if (rawNo == null) {
        break missingId;
      }

      id = R.id.relOrderNo;
      TextView relOrderNo = rootView.findViewById(id);
      if (relOrderNo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException.
      return new CommonItemFastOutShipOrderBinding((LinearLayout) rootView, createTime, orderNo,
          orderStatus, outType, owner, rawNo, relOrderNo);
    }
    // The resource name has the package:type/entry form, so a missing relOrderNo yields a message
    // ending in ":id/relOrderNo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
