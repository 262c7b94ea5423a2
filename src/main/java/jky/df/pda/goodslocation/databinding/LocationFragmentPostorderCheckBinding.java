/*
 * Gives typed access to the views of the post-order check layout, which has a LinearLayout root: a
 * confirm button, a goods RecyclerView and a progress row holding a ProductProgressBar. inflate
 * loads the layout and passes the root to bind. bind finds all four views before building the
 * binding and throws if any is absent. Field names are the camelCase forms of underscore IDs, so
 * btConfirm is found through R.id.bt_confirm.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.ProductProgressBar;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentPostorderCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  private LocationFragmentPostorderCheckBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RecyclerView goodsList,
      @NonNull LinearLayout layoutProgress, @NonNull ProductProgressBar pbProgress) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.goodsList = goodsList;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentPostorderCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root is detached and its layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentPostorderCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets parent provide layout params only.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.location_fragment_postorder_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentPostorderCheckBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      // The element with ID pb_progress must be a ProductProgressBar, or this assignment throws
      // ClassCastException.
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The root itself must be a LinearLayout.
      return new LocationFragmentPostorderCheckBinding((LinearLayout) rootView, btConfirm,
          goodsList, layoutProgress, pbProgress);
    }
    // If goods_list and pb_progress are both missing, only goods_list is reported, because lookups
    // stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
