/*
 * Binds the plain goods-query layout to the same four typed children as the numbered variant: a
 * content LinearLayout, a barcode InputEditText, a MaxHeightRecyclerView and a search ImageView.
 * Both bindings use the same id constants, so both layouts must declare those ids. inflate builds
 * the tree and hands its root to bind. bind checks each child before the private constructor runs,
 * so code holding an instance can use every field without null checks.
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

public final class CommonFragmentQueryGoodsBinding implements ViewBinding {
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

  private CommonFragmentQueryGoodsBinding(@NonNull LinearLayout rootView,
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
  public static CommonFragmentQueryGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentQueryGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout parameters from the parent but is not attached by the inflater. It is
    // added only when attachToParent is true, and a null parent in that case fails inside addView.
    View root = inflater.inflate(R.layout.common_fragment_query_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentQueryGoodsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.contentLayout;
      // findViewById searches the root and all its descendants, so these views may be nested at
      // any depth.
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      // The generic result is cast at this assignment, so a view with this id but of another class
      // throws a ClassCastException here instead of being reported as missing.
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

      // This is reached only when all four lookups found their views, which is what lets the
      // fields carry @NonNull.
      return new CommonFragmentQueryGoodsBinding((LinearLayout) rootView, contentLayout,
          edtGoodsBarcode, recycleview, searchIv);
    }
    // Because id is set before each lookup, it still holds the id that failed at the moment of the
    // break; for example, if searchIv is absent, the name of R.id.searchIv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
