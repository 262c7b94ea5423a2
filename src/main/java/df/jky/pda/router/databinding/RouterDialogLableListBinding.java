/*
 * Typed references to the six child views of the router_dialog_lable_list layout: an image view,
 * two linear layouts, a RecyclerView and two text views. bind looks them up in a fixed order and
 * throws on the first one missing, naming its id.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;

public final class RouterDialogLableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancle;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final LinearLayout layoutWarehouse;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Private, so instances come only from bind.
   */
  private RouterDialogLableListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancle,
      @NonNull LinearLayout layoutUser, @NonNull LinearLayout layoutWarehouse,
      @NonNull RecyclerView recycleview, @NonNull TextView tvUsername,
      @NonNull TextView tvWarehouse) {
    // Assignments only; bind has already checked every argument for null.
    this.rootView = rootView;
    this.ivCancle = ivCancle;
    this.layoutUser = layoutUser;
    this.layoutWarehouse = layoutWarehouse;
    this.recycleview = recycleview;
    this.tvUsername = tvUsername;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static RouterDialogLableListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterDialogLableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // since addView is called on it below.
    View root = inflater.inflate(R.layout.router_dialog_lable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterDialogLableListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is ivCancle, layoutUser, layoutWarehouse, recycleview, tvUsername, tvWarehouse;
    // id always holds the one being tried.
    missingId: {
      id = R.id.iv_cancle;
      ImageView ivCancle = rootView.findViewById(id);
      if (ivCancle == null) {
        break missingId;
      }

      id = R.id.layout_user;
      LinearLayout layoutUser = rootView.findViewById(id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layout_warehouse;
      LinearLayout layoutWarehouse = rootView.findViewById(id);
      if (layoutWarehouse == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root must be one.
      return new RouterDialogLableListBinding((LinearLayout) rootView, ivCancle, layoutUser,
          layoutWarehouse, recycleview, tvUsername, tvWarehouse);
    }
    // For example, a missing tv_warehouse is reported by its full resource name,
    // package:id/tv_warehouse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
