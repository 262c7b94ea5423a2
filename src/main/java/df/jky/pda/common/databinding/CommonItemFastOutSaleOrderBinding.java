/*
 * Inflates the common_item_fast_out_sale_order layout, or wraps an existing instance of it, and
 * holds typed handles to its LinearLayout root and seven TextViews. Both inflate overloads end in
 * bind, the single point where the views are looked up and handed to the private constructor. If
 * any required id is absent, bind throws a NullPointerException that names the first missing
 * resource, so no binding ever exists with an unset field.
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
 * The fields are final references into the inflated tree rather than copies, so updating one
 * changes what the row under getRoot displays.
 */
public final class CommonItemFastOutSaleOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView logistic;

  @NonNull
  public final TextView mark;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView rawNo;

  @NonNull
  public final TextView saleChannel;

  private CommonItemFastOutSaleOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTime, @NonNull TextView logistic, @NonNull TextView mark,
      @NonNull TextView orderNo, @NonNull TextView orderStatus, @NonNull TextView rawNo,
      @NonNull TextView saleChannel) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.logistic = logistic;
    this.mark = mark;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.rawNo = rawNo;
    this.saleChannel = saleChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemFastOutSaleOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_* attributes are dropped, because the inflater has
    // no container to create layout parameters for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemFastOutSaleOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is always the inflated root; a non-null
    // parent still lends its layout parameter type to that root.
    View root = inflater.inflate(R.layout.common_item_fast_out_sale_order, parent, false);
    if (attachToParent) {
      // parent is dereferenced only when attachToParent is true, and in that case a null parent
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemFastOutSaleOrderBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // Each lookup first stores its id, so when a break leaves the block, id identifies the failing
    // view; with createTime present but logistic absent, the loop stops at logistic and never
    // looks up mark.
    missingId: {
      id = R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.logistic;
      TextView logistic = rootView.findViewById(id);
      if (logistic == null) {
        break missingId;
      }

      id = R.id.mark;
      TextView mark = rootView.findViewById(id);
      if (mark == null) {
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

      id = R.id.saleChannel;
      TextView saleChannel = rootView.findViewById(id);
      if (saleChannel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws a
      // ClassCastException here instead of returning.
      return new CommonItemFastOutSaleOrderBinding((LinearLayout) rootView, createTime, logistic,
          mark, orderNo, orderStatus, rawNo, saleChannel);
    }
    // The message ends with the package:id/entry form from getResourceName, for example
    // ":id/saleChannel" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
