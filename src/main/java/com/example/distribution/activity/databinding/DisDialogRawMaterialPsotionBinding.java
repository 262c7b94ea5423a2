/*
 * Binds nine views of the dis_dialog_raw_material_psotion layout to public final fields: seven
 * TextViews, a Button and a MaxHeightRecyclerView under a LinearLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up the nine ids one by one
 * and stops at the first that cannot be found. On success every field is non-null; on failure a
 * NullPointerException carries the missing id's resource name and no binding is created.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisDialogRawMaterialPsotionBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choose;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPosition;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView stock;

  /**
   * Only bind calls this, once all nine views have been found.
   */
  private DisDialogRawMaterialPsotionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choose, @NonNull Button close, @NonNull TextView goodsCount,
      @NonNull TextView goodsName, @NonNull TextView goodsPosition, @NonNull TextView goodsSpec,
      @NonNull TextView name, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull TextView stock) {
    this.rootView = rootView;
    this.choose = choose;
    this.close = close;
    this.goodsCount = goodsCount;
    this.goodsName = goodsName;
    this.goodsPosition = goodsPosition;
    this.goodsSpec = goodsSpec;
    this.name = name;
    this.recyclerView = recyclerView;
    this.stock = stock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogRawMaterialPsotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogRawMaterialPsotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate hands back the layout root; if it were true, the parent
    // would be returned and passed to bind instead.
    View root = inflater.inflate(R.layout.dis_dialog_raw_material_psotion, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogRawMaterialPsotionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Nine lookups run in field order; with goodsName and stock both missing, the search ends at
      // goodsName and stock is never checked.
      id = R.id.choose;
      TextView choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsPosition;
      TextView goodsPosition = rootView.findViewById(id);
      if (goodsPosition == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = rootView.findViewById(id);
      if (stock == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new DisDialogRawMaterialPsotionBinding((LinearLayout) rootView, choose, close,
          goodsCount, goodsName, goodsPosition, goodsSpec, name, recyclerView, stock);
    }
    // id is the failed lookup's id, rendered as a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
