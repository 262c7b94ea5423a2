/*
 * Binds the location_item_mrp_material_qc_item layout, whose RelativeLayout root carries two
 * TextViews, to typed fields. inflate creates the root and passes it to bind. bind casts the root,
 * looks up qcName and then qcResult, and either returns a binding or throws a NullPointerException
 * naming the missing id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemMrpMaterialQcItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root returned by getRoot, exposed under the layout's own id.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final TextView qcName;

  @NonNull
  public final TextView qcResult;

  private LocationItemMrpMaterialQcItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout_2, @NonNull TextView qcName, @NonNull TextView qcResult) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.qcName = qcName;
    this.qcResult = qcResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemMrpMaterialQcItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent directly, so parent must then be non-null; false
   * leaves attaching to the caller, as a RecyclerView needs.
   */
  @NonNull
  public static LocationItemMrpMaterialQcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_mrp_material_qc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemMrpMaterialQcItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a RelativeLayout fails with
      // ClassCastException before either lookup runs.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.qcName;
      TextView qcName = rootView.findViewById(id);
      if (qcName == null) {
        break missingId;
      }

      id = R.id.qcResult;
      TextView qcResult = rootView.findViewById(id);
      if (qcResult == null) {
        break missingId;
      }

      // Only two views are looked up, so at most two ids can ever be reported missing.
      return new LocationItemMrpMaterialQcItemBinding((RelativeLayout) rootView, layout2, qcName,
          qcResult);
    }
    // id holds R.id.qcName or R.id.qcResult, whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
