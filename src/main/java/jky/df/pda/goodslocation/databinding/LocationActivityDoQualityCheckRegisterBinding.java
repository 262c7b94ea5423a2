/*
 * Turns the quality-check register layout into a typed holder of its views. inflate builds the
 * tree from the layout resource, adds it to a parent only on request, and passes the root to bind.
 * bind finds the four required children by ID and stores them, with the root, in a new instance.
 * Callers then reach the views through the public final fields or getRoot. A layout that lacks any
 * required view makes bind throw instead of returning a partial holder.
 */
package jky.df.pda.goodslocation.databinding;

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

import jky.df.pda.goodslocation.R;

public final class LocationActivityDoQualityCheckRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsTypeCount;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final Button qcAll;

  @NonNull
  public final RecyclerView recyclerView;

  private LocationActivityDoQualityCheckRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsTypeCount, @NonNull TextView orderNo, @NonNull Button qcAll,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.goodsTypeCount = goodsTypeCount;
    this.orderNo = orderNo;
    this.qcAll = qcAll;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityDoQualityCheckRegisterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityDoQualityCheckRegisterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attaching off so it can shape the root's layout params.
    // addView below does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.location_activity_do_quality_check_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityDoQualityCheckRegisterBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.goodsTypeCount;
      TextView goodsTypeCount = rootView.findViewById(id);
      if (goodsTypeCount == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.qcAll;
      Button qcAll = rootView.findViewById(id);
      if (qcAll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the root itself to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new LocationActivityDoQualityCheckRegisterBinding((LinearLayout) rootView,
          goodsTypeCount, orderNo, qcAll, recyclerView);
    }
    // Only a break reaches this line, so id still holds the ID of the first view not found. For
    // example, it is orderNo when goodsTypeCount exists but orderNo does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
