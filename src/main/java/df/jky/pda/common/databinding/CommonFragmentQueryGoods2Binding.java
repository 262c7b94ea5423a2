/*
 * Turns a goods-query screen layout into typed view references: a content LinearLayout, a barcode
 * input field, a list with a capped height, and a search ImageView. Callers get an instance in one
 * of two ways: an inflate overload builds the view tree from the layout and passes its root to
 * bind, or bind is called directly on a tree that already exists. bind looks up each required
 * child once and throws if any is absent, so once a binding exists none of its public fields is
 * null.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.widget.InputEditText;

public final class CommonFragmentQueryGoods2Binding implements ViewBinding {
  /**
   * Private and returned only through getRoot; it is the same object that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final InputEditText edtGoodsBarcode;

  @NonNull
  public final MaxHeightRecyclerView recycleview;

  @NonNull
  public final ImageView searchIv;

  private CommonFragmentQueryGoods2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull InputEditText edtGoodsBarcode,
      @NonNull MaxHeightRecyclerView recycleview, @NonNull ImageView searchIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.recycleview = recycleview;
    this.searchIv = searchIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentQueryGoods2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentQueryGoods2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout parameters are generated from it.
    // Attaching happens separately through addView, so attachToParent set to true needs a non-null
    // parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_fragment_query_goods2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentQueryGoods2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      InputEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.recycleview;
      MaxHeightRecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = rootView.findViewById(id);
      if (searchIv == null) {
        break missingId;
      }

      // If the bound root is not a LinearLayout, this cast throws a ClassCastException.
      return new CommonFragmentQueryGoods2Binding((LinearLayout) rootView, contentLayout,
          edtGoodsBarcode, recycleview, searchIv);
    }
    // getResourceName gives the full package:type/entry name, so a missing barcode field produces
    // a message ending in id/edt_goods_barcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
