/*
 * Binds a layout with a LinearLayout root holding a RecyclerView and a TextView. Both inflate
 * overloads defer to bind, which looks up the two children by ID. bind throws, naming the first
 * absent one, or otherwise passes both views and the root to the private constructor.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonPopupwindowFastOutOrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name recycleview matches the R.id.recycleview looked up in bind, so the two change
   * together.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView tvOutStoreReason;

  private CommonPopupwindowFastOutOrderInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleview, @NonNull TextView tvOutStoreReason) {
    this.rootView = rootView;
    this.recycleview = recycleview;
    this.tvOutStoreReason = tvOutStoreReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPopupwindowFastOutOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout root's layout_* attributes yield no LayoutParams until the
    // root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPopupwindowFastOutOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_popupwindow_fast_out_order_info, parent, false);
    // Attaches manually after inflating with false, so the returned root is the inflated
    // LinearLayout, not the parent; parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPopupwindowFastOutOrderInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_out_store_reason;
      TextView tvOutStoreReason = rootView.findViewById(id);
      if (tvOutStoreReason == null) {
        break missingId;
      }

      // The LinearLayout cast is deferred to this point, after both lookups, so a root of another
      // type throws ClassCastException only when both children were found.
      return new CommonPopupwindowFastOutOrderInfoBinding((LinearLayout) rootView, recycleview,
          tvOutStoreReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
