/*
 * Binds the common_activity_bt layout, a LinearLayout root holding toggle, image, container, list,
 * refresh and text views, to final fields. inflate builds the tree and calls bind. bind first
 * takes the root itself as activityBt, then looks up the fourteen remaining ids in order. It then
 * either constructs the binding or throws, naming the first id that is absent.
 */
package df.jky.pda.common.databinding;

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

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

public final class CommonActivityBtBinding implements ViewBinding {
  /**
   * Root of the tree; activityBt holds the same object under a public name.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view here, so it is identical to what getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout activityBt;

  @NonNull
  public final ToggleButton btnOpen;

  @NonNull
  public final ImageView ivDeiceHint;

  @NonNull
  public final LinearLayout layoutBt;

  @NonNull
  public final LinearLayout layoutConnectDevice;

  @NonNull
  public final LinearLayout layoutPrintTest;

  @NonNull
  public final LinearLayout layoutSelectDevice;

  @NonNull
  public final LinearLayout layoutWindowStyle;

  @NonNull
  public final RecyclerView recyHistory;

  @NonNull
  public final RecyclerView recyclerViewDevice;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvConnectDevice;

  @NonNull
  public final TextView tvPrintRange;

  /**
   * Typed as ImageView in both the field and the lookup, so callers get ImageView methods, not
   * TextView ones.
   */
  @NonNull
  public final ImageView tvRefresh;

  @NonNull
  public final TextView tvSelectDevice;

  /**
   * Private; bind is its only caller and has already checked every view argument.
   */
  private CommonActivityBtBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activityBt,
      @NonNull ToggleButton btnOpen, @NonNull ImageView ivDeiceHint,
      @NonNull LinearLayout layoutBt, @NonNull LinearLayout layoutConnectDevice,
      @NonNull LinearLayout layoutPrintTest, @NonNull LinearLayout layoutSelectDevice,
      @NonNull LinearLayout layoutWindowStyle, @NonNull RecyclerView recyHistory,
      @NonNull RecyclerView recyclerViewDevice, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvConnectDevice, @NonNull TextView tvPrintRange,
      @NonNull ImageView tvRefresh, @NonNull TextView tvSelectDevice) {
    this.rootView = rootView;
    this.activityBt = activityBt;
    this.btnOpen = btnOpen;
    this.ivDeiceHint = ivDeiceHint;
    this.layoutBt = layoutBt;
    this.layoutConnectDevice = layoutConnectDevice;
    this.layoutPrintTest = layoutPrintTest;
    this.layoutSelectDevice = layoutSelectDevice;
    this.layoutWindowStyle = layoutWindowStyle;
    this.recyHistory = recyHistory;
    this.recyclerViewDevice = recyclerViewDevice;
    this.swipeRefresh = swipeRefresh;
    this.tvConnectDevice = tvConnectDevice;
    this.tvPrintRange = tvPrintRange;
    this.tvRefresh = tvRefresh;
    this.tvSelectDevice = tvSelectDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityBtBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the attach step stays explicit below; the parent
    // still shapes the root's layout params. Passing attachToParent as true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.common_activity_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityBtBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id naming that view, which skips construction and reaches
    // the throw after the block.
    missingId: {
      // This cast happens before any lookup. A layout whose root is not a LinearLayout fails here
      // with ClassCastException rather than reporting a missing id.
      LinearLayout activityBt = (LinearLayout) rootView;

      id = R.id.btnOpen;
      ToggleButton btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.ivDeiceHint;
      ImageView ivDeiceHint = rootView.findViewById(id);
      if (ivDeiceHint == null) {
        break missingId;
      }

      id = R.id.layoutBt;
      LinearLayout layoutBt = rootView.findViewById(id);
      if (layoutBt == null) {
        break missingId;
      }

      id = R.id.layout_connect_device;
      LinearLayout layoutConnectDevice = rootView.findViewById(id);
      if (layoutConnectDevice == null) {
        break missingId;
      }

      id = R.id.layout_print_test;
      LinearLayout layoutPrintTest = rootView.findViewById(id);
      if (layoutPrintTest == null) {
        break missingId;
      }

      id = R.id.layoutSelectDevice;
      LinearLayout layoutSelectDevice = rootView.findViewById(id);
      if (layoutSelectDevice == null) {
        break missingId;
      }

      id = R.id.layout_window_style;
      LinearLayout layoutWindowStyle = rootView.findViewById(id);
      if (layoutWindowStyle == null) {
        break missingId;
      }

      id = R.id.recy_history;
      RecyclerView recyHistory = rootView.findViewById(id);
      if (recyHistory == null) {
        break missingId;
      }

      id = R.id.recyclerViewDevice;
      RecyclerView recyclerViewDevice = rootView.findViewById(id);
      if (recyclerViewDevice == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvConnectDevice;
      TextView tvConnectDevice = rootView.findViewById(id);
      if (tvConnectDevice == null) {
        break missingId;
      }

      id = R.id.tvPrintRange;
      TextView tvPrintRange = rootView.findViewById(id);
      if (tvPrintRange == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      ImageView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tvSelectDevice;
      TextView tvSelectDevice = rootView.findViewById(id);
      if (tvSelectDevice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. rootView and activityBt are passed
      // the same object.
      return new CommonActivityBtBinding((LinearLayout) rootView, activityBt, btnOpen, ivDeiceHint,
          layoutBt, layoutConnectDevice, layoutPrintTest, layoutSelectDevice, layoutWindowStyle,
          recyHistory, recyclerViewDevice, swipeRefresh, tvConnectDevice, tvPrintRange, tvRefresh,
          tvSelectDevice);
    }
    // The message carries the full resource name of the id that failed. For example, if
    // swipe_refresh was the first lookup to return null, its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
