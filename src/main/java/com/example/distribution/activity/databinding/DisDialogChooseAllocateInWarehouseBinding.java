/*
 * Binds dis_dialog_choose_allocate_in_warehouse, a LinearLayout root holding an image view, an
 * InputEditText and a RecyclerView. inflate creates the tree and delegates to bind. bind checks
 * the three ids in order and throws for the first one not found, so a built instance never carries
 * a null child view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.InputEditText;

public final class DisDialogChooseAllocateInWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final InputEditText etStore;

  @NonNull
  public final RecyclerView recycleview;

  /**
   * Private; instances come only from bind once all three views are found.
   */
  private DisDialogChooseAllocateInWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearText, @NonNull InputEditText etStore,
      @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.etStore = etStore;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogChooseAllocateInWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is not attached and its root layout parameters are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogChooseAllocateInWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters without attaching. addView then attaches when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_choose_allocate_in_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogChooseAllocateInWarehouseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Example: if clearText and et_store exist but recycleview does not, id ends as
      // R.id.recycleview and the exception names it.
      id = R.id.clearText;
      ImageView clearText = rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.et_store;
      InputEditText etStore = rootView.findViewById(id);
      if (etStore == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new DisDialogChooseAllocateInWarehouseBinding((LinearLayout) rootView, clearText,
          etStore, recycleview);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
