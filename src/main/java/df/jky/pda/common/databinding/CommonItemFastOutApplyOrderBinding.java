/*
 * Inflates the common_item_fast_out_apply_order layout, or wraps a copy that is already inflated,
 * and keeps typed references to its LinearLayout root and seven TextViews. Callers then reach each
 * view without repeated lookups. Both inflate overloads end in bind, which is the only place that
 * finds views and calls the private constructor. A layout missing any of the seven ids fails at
 * once in bind with a NullPointerException instead of producing a partly filled binding.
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
 * Every field is final and set once by the constructor, and each refers to a view that lives in
 * the tree under getRoot, so text written through a field shows in that inflated row.
 */
public final class CommonItemFastOutApplyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView auditTime;

  @NonNull
  public final TextView auditor;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView relOrderNo;

  @NonNull
  public final TextView supplier;

  @NonNull
  public final TextView type;

  private CommonItemFastOutApplyOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView auditTime, @NonNull TextView auditor, @NonNull TextView orderNo,
      @NonNull TextView orderStatus, @NonNull TextView relOrderNo, @NonNull TextView supplier,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.auditTime = auditTime;
    this.auditor = auditor;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.relOrderNo = relOrderNo;
    this.supplier = supplier;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemFastOutApplyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_width and layout_height attributes are not applied until a later parent
    // assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemFastOutApplyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies matching layout
    // parameters; attaching by hand below keeps the root itself, not the parent that an attaching
    // inflate would return, as the view passed to bind.
    View root = inflater.inflate(R.layout.common_item_fast_out_apply_order, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemFastOutApplyOrderBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id that was not
    // found; the checks run in field order, so if both orderNo and type are absent the error names
    // orderNo.
    missingId: {
      id = R.id.auditTime;
      TextView auditTime = rootView.findViewById(id);
      if (auditTime == null) {
        break missingId;
      }

      id = R.id.auditor;
      TextView auditor = rootView.findViewById(id);
      if (auditor == null) {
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

      id = R.id.relOrderNo;
      TextView relOrderNo = rootView.findViewById(id);
      if (relOrderNo == null) {
        break missingId;
      }

      id = R.id.supplier;
      TextView supplier = rootView.findViewById(id);
      if (supplier == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new CommonItemFastOutApplyOrderBinding((LinearLayout) rootView, auditTime, auditor,
          orderNo, orderStatus, relOrderNo, supplier, type);
    }
    // getResourceName gives the package:type/entry form, so a missing auditor view produces a
    // message ending in ":id/auditor".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
