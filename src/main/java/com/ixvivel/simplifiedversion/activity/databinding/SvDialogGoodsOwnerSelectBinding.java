/*
 * Binds a layout whose LinearLayout root holds a single RecyclerView. inflate builds the tree from
 * R.layout.sv_dialog_goods_owner_select and passes it to bind. bind looks up recycleview and
 * throws a NullPointerException naming that ID if it is absent; otherwise it wraps the root and
 * the list. No adapter or other state is set here.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvDialogGoodsOwnerSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleview;

  private SvDialogGoodsOwnerSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvDialogGoodsOwnerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvDialogGoodsOwnerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; with attachToParent true it is then
    // added to parent, which must not be null.
    View root = inflater.inflate(R.layout.sv_dialog_goods_owner_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvDialogGoodsOwnerSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // This is the only required view, so on failure the message always names recycleview.
      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after the list was found, and throws
      // ClassCastException for any other root type.
      return new SvDialogGoodsOwnerSelectBinding((LinearLayout) rootView, recycleview);
    }
    // Only reachable through the break above, with id still set to recycleview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
