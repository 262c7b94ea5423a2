/*
 * Binds the dis_activity_ass_return_multi_position_detail layout to final, non-null fields, one
 * per required child view. inflate creates the root detached, adds it to parent only on request,
 * and calls bind. bind resolves seven ids in order and turns the included scan layout into a
 * RouterActivityRealSearchBinding as soon as it is found. It throws with the resource name of the
 * first id that resolves to null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivityRealSearchBinding;

public final class DisActivityAssReturnMultiPositionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final LinearLayout layoutReceived;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Typed binding of the included real-search layout, not a View; callers reach its children
   * through it.
   */
  @NonNull
  public final RouterActivityRealSearchBinding scanLayout;

  @NonNull
  public final TextView tvReceivedSkuCount;

  @NonNull
  public final TextView tvReceivedTotalCount;

  @NonNull
  public final TextView tvResetOrder;

  private DisActivityAssReturnMultiPositionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull LinearLayout layoutReceived,
      @NonNull RecyclerView recyclerview, @NonNull RouterActivityRealSearchBinding scanLayout,
      @NonNull TextView tvReceivedSkuCount, @NonNull TextView tvReceivedTotalCount,
      @NonNull TextView tvResetOrder) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.layoutReceived = layoutReceived;
    this.recyclerview = recyclerview;
    this.scanLayout = scanLayout;
    this.tvReceivedSkuCount = tvReceivedSkuCount;
    this.tvReceivedTotalCount = tvReceivedTotalCount;
    this.tvResetOrder = tvResetOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached root, the same as inflate(inflater, null, false).
   */
  @NonNull
  public static DisActivityAssReturnMultiPositionDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityAssReturnMultiPositionDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned View as the layout root; with true the inflater would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.dis_activity_ass_return_multi_position_detail, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityAssReturnMultiPositionDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Break target for every failed lookup; the seven lookups run from bt_sure to tv_reset_order,
    // and only the first missing one is reported.
    missingId: {
      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.layoutReceived;
      LinearLayout layoutReceived = rootView.findViewById(id);
      if (layoutReceived == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // The conversion happens before tv_received_sku_count is looked up, so any exception from it
      // comes before the checks for the remaining text views.
      RouterActivityRealSearchBinding binding_scanLayout = RouterActivityRealSearchBinding.bind(scanLayout);

      id = R.id.tv_received_sku_count;
      TextView tvReceivedSkuCount = rootView.findViewById(id);
      if (tvReceivedSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_received_total_count;
      TextView tvReceivedTotalCount = rootView.findViewById(id);
      if (tvReceivedTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_reset_order;
      TextView tvResetOrder = rootView.findViewById(id);
      if (tvResetOrder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new DisActivityAssReturnMultiPositionDetailBinding((LinearLayout) rootView, btSure,
          layoutReceived, recyclerview, binding_scanLayout, tvReceivedSkuCount, tvReceivedTotalCount,
          tvResetOrder);
    }
    // Example: if every view up to tv_received_total_count exists but tv_reset_order does not, id
    // still equals R.id.tv_reset_order and the message ends with its :id/tv_reset_order name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
