/*
 * Binds the dis_activity_after_sale_combine_return layout to typed, final fields so the screen's
 * controls are reached without repeated id lookups. inflate creates the root detached from any
 * parent, adds it only on request, and delegates to bind. bind resolves the six children by id in
 * declaration order and throws on the first one that is absent. The included scan layout is kept
 * as a RouterActivitySearchBinding built from that view, not as the raw View.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityAfterSaleCombineReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btStartReturn;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed wrapper of the included search layout; its inner views are reached through this binding
   * rather than through fields here.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvReset;

  private DisActivityAfterSaleCombineReturnBinding(@NonNull LinearLayout rootView,
      @NonNull Button btStartReturn, @NonNull ChooseItemView chooseLogisticView,
      @NonNull RecyclerView recyclerView, @NonNull RouterActivitySearchBinding scanLayout,
      @NonNull TextView tvCount, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btStartReturn = btStartReturn;
    this.chooseLogisticView = chooseLogisticView;
    this.recyclerView = recyclerView;
    this.scanLayout = scanLayout;
    this.tvCount = tvCount;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload equal to inflate(inflater, null, false): the root is returned unattached.
   */
  @NonNull
  public static DisActivityAfterSaleCombineReturnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityAfterSaleCombineReturnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root pointing at the layout's own top view, which bind needs;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dis_activity_after_sale_combine_return, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityAfterSaleCombineReturnBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each null lookup breaks to the throw with id still set to that lookup, so with btStartReturn
    // present but chooseLogisticView missing, the error names chooseLogisticView and no further
    // ids are checked.
    missingId: {
      id = R.id.btStartReturn;
      Button btStartReturn = rootView.findViewById(id);
      if (btStartReturn == null) {
        break missingId;
      }

      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // The included view becomes its own binding right after it is found, before tvCount is
      // looked up.
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout for this cast
      // to succeed.
      return new DisActivityAfterSaleCombineReturnBinding((LinearLayout) rootView, btStartReturn,
          chooseLogisticView, recyclerView, binding_scanLayout, tvCount, tvReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
