/*
 * Binds the common_activity_do_fast_out_warehouse layout, rooted at a LinearLayout, to typed
 * references. These are a button, two text views, a linear layout, a list and an included search
 * layout. The included layout is not exposed as a plain view: bind wraps it in a
 * RouterActivitySearchBinding, so its children are reached through that nested binding. inflate
 * builds the layout and hands the root to bind. bind checks the ids in order and either returns
 * the full binding or throws naming the first missing id.
 */
package df.jky.pda.common.databinding;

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

import df.jky.pda.common.R;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class CommonActivityDoFastOutWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView curPosition;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saleNo;

  /**
   * Nested binding built from the view found under id scanLayout, not a view itself.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  private CommonActivityDoFastOutWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextView curPosition,
      @NonNull LinearLayout positionLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView saleNo, @NonNull RouterActivitySearchBinding scanLayout) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.curPosition = curPosition;
    this.positionLayout = positionLayout;
    this.recyclerView = recyclerView;
    this.saleNo = saleNo;
    this.scanLayout = scanLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityDoFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityDoFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is what gets bound; parent, when given, only
    // supplies layout params until the manual addView below.
    View root = inflater.inflate(R.layout.common_activity_do_fast_out_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityDoFastOutWarehouseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in the order btn_submit, curPosition, positionLayout, recyclerView, saleNo,
    // scanLayout, and the first one that finds nothing ends the block.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.curPosition;
      TextView curPosition = (TextView) rootView.findViewById(id);
      if (curPosition == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = (LinearLayout) rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saleNo;
      TextView saleNo = (TextView) rootView.findViewById(id);
      if (saleNo == null) {
        break missingId;
      }

      // The include is only checked for presence here, as a plain View with no cast.
      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // RouterActivitySearchBinding.bind does its own lookups, and anything it throws passes
      // straight out of this method rather than through the missing-id message below.
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      // The cast requires the layout's root to be a LinearLayout.
      return new CommonActivityDoFastOutWarehouseBinding((LinearLayout) rootView, btnSubmit,
          curPosition, positionLayout, recyclerView, saleNo, binding_scanLayout);
    }
    // id names the last lookup tried, the one that found no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
