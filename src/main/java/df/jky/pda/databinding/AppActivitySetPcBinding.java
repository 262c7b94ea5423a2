/*
 * Wraps the app_activity_set_pc layout, a LinearLayout root with two LinearLayouts, a
 * RecyclerView, a SwipeRefreshLayout, a TextView and an ImageView. inflate produces the tree, and
 * bind resolves the six children by ID in the order they are declared before handing them to the
 * private constructor. A single absent view aborts binding with an exception that names it.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppActivitySetPcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutConnectDevice;

  @NonNull
  public final LinearLayout layoutPcService;

  @NonNull
  public final RecyclerView recyclerViewPc;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvConnectDevice;

  /**
   * Declared as ImageView, and bind assigns the lookup of R.id.tvRefresh to that type, so a view
   * of another type fails with ClassCastException during bind.
   */
  @NonNull
  public final ImageView tvRefresh;

  private AppActivitySetPcBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutConnectDevice, @NonNull LinearLayout layoutPcService,
      @NonNull RecyclerView recyclerViewPc, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvConnectDevice, @NonNull ImageView tvRefresh) {
    this.rootView = rootView;
    this.layoutConnectDevice = layoutConnectDevice;
    this.layoutPcService = layoutPcService;
    this.recyclerViewPc = recyclerViewPc;
    this.swipeRefresh = swipeRefresh;
    this.tvConnectDevice = tvConnectDevice;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySetPcBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent for layout params and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySetPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_activity_set_pc, parent, false);
    // Attaching happens after inflating without attaching and before bind, so bind still gets the
    // layout's root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySetPcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress. For example, if layoutPcService is absent,
    // the break leaves id equal to R.id.layoutPcService, and recyclerViewPc onward is never
    // searched.
    missingId: {
      id = R.id.layout_connect_device;
      LinearLayout layoutConnectDevice = rootView.findViewById(id);
      if (layoutConnectDevice == null) {
        break missingId;
      }

      id = R.id.layoutPcService;
      LinearLayout layoutPcService = rootView.findViewById(id);
      if (layoutPcService == null) {
        break missingId;
      }

      id = R.id.recyclerViewPc;
      RecyclerView recyclerViewPc = rootView.findViewById(id);
      if (recyclerViewPc == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvConnectDevice;
      TextView tvConnectDevice = rootView.findViewById(id);
      if (tvConnectDevice == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      ImageView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new AppActivitySetPcBinding((LinearLayout) rootView, layoutConnectDevice,
          layoutPcService, recyclerViewPc, swipeRefresh, tvConnectDevice, tvRefresh);
    }
    // Reached only after a break, so the exception always describes the first missing child and no
    // holder is partly bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
