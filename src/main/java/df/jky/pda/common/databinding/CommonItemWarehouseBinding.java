/*
 * Binds a layout whose LinearLayout root holds four TextViews. bind resolves each by ID in a fixed
 * order and either returns a binding holding all four or throws, naming the first missing ID. The
 * inflate overloads inflate the layout and defer to bind.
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

public final class CommonItemWarehouseBinding implements ViewBinding {
  /**
   * Unlike the TextView fields, the root is not searched for; bind casts the view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAvailStock;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvWarehouseName;

  private CommonItemWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAvailStock, @NonNull TextView tvGoodsNum, @NonNull TextView tvStock,
      @NonNull TextView tvWarehouseName) {
    this.rootView = rootView;
    this.tvAvailStock = tvAvailStock;
    this.tvGoodsNum = tvGoodsNum;
    this.tvStock = tvStock;
    this.tvWarehouseName = tvWarehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are made from the root element's layout_* attributes
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_item_warehouse, parent, false);
    // The inflater does not attach, so this addView does it and inflate still returns the new root
    // rather than the parent; it needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemWarehouseBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      id = R.id.tvAvailStock;
      TextView tvAvailStock = rootView.findViewById(id);
      if (tvAvailStock == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_warehouse_name;
      TextView tvWarehouseName = rootView.findViewById(id);
      if (tvWarehouseName == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type throws
      // ClassCastException only when every child ID was found.
      return new CommonItemWarehouseBinding((LinearLayout) rootView, tvAvailStock, tvGoodsNum,
          tvStock, tvWarehouseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
