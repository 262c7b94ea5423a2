/*
 * Binds the common_activity_fast_out_warehouse layout, rooted at a LinearLayout, to a FrameLayout,
 * two text views and an included search layout. inflate builds the layout and hands its root to
 * bind. bind finds each child by id in order and wraps the include in a
 * RouterActivitySearchBinding, so callers reach the search views through that nested binding. A
 * missing child makes bind throw, naming the first id not found.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class CommonActivityFastOutWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView currentType;

  @NonNull
  public final TextView modifyType;

  /**
   * Nested binding for the view found under id scanLayout; it exists only if bind got that far
   * without a missing id.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  private CommonActivityFastOutWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView currentType, @NonNull TextView modifyType,
      @NonNull RouterActivitySearchBinding scanLayout) {
    this.rootView = rootView;
    this.container = container;
    this.currentType = currentType;
    this.modifyType = modifyType;
    this.scanLayout = scanLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; attaching is done by
    // hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_fast_out_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityFastOutWarehouseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentType;
      TextView currentType = (TextView) rootView.findViewById(id);
      if (currentType == null) {
        break missingId;
      }

      id = R.id.modifyType;
      TextView modifyType = (TextView) rootView.findViewById(id);
      if (modifyType == null) {
        break missingId;
      }

      // scanLayout is looked up last, so a missing container, currentType or modifyType is
      // reported before the include is checked.
      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates as whatever that method throws, without the
      // missing-id message built below.
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      // Reached only when all four lookups succeeded; the cast requires a LinearLayout root.
      return new CommonActivityFastOutWarehouseBinding((LinearLayout) rootView, container,
          currentType, modifyType, binding_scanLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
