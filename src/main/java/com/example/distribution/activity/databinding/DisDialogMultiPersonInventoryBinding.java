/*
 * Gives typed, non-null access to the views of the dis_dialog_multi_person_inventory layout. Both
 * inflate overloads inflate the layout and hand its root to bind. bind looks up seven children by
 * id and either returns a binding holding all of them or throws naming the first id it could not
 * find. An instance holds only these view references, so it is meaningful only as long as the
 * hierarchy it was built from.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisDialogMultiPersonInventoryBinding implements ViewBinding {
  /**
   * Callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final CheckBox cbIgnoreTip;

  @NonNull
  public final MaxHeightRecyclerView recycleView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvSpecNo;

  @NonNull
  public final Button tvSubmit;

  /**
   * Private, so each instance comes from bind after every view below has been found.
   */
  private DisDialogMultiPersonInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancel, @NonNull CheckBox cbIgnoreTip,
      @NonNull MaxHeightRecyclerView recycleView, @NonNull TextView tvCount,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvSpecNo, @NonNull Button tvSubmit) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cbIgnoreTip = cbIgnoreTip;
    this.recycleView = recycleView;
    this.tvCount = tvCount;
    this.tvGoodsNo = tvGoodsNo;
    this.tvSpecNo = tvSpecNo;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogMultiPersonInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogMultiPersonInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // while the parent still shapes its layout params; the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.dis_dialog_multi_person_inventory, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogMultiPersonInventoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so if cbIgnoreTip and tvSubmit are
    // both absent, only cbIgnoreTip is reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cbIgnoreTip;
      CheckBox cbIgnoreTip = rootView.findViewById(id);
      if (cbIgnoreTip == null) {
        break missingId;
      }

      id = R.id.recycleView;
      MaxHeightRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvGoodsNo;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tvSpecNo;
      TextView tvSpecNo = rootView.findViewById(id);
      if (tvSpecNo == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      Button tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DisDialogMultiPersonInventoryBinding((LinearLayout) rootView, cancel, cbIgnoreTip,
          recycleView, tvCount, tvGoodsNo, tvSpecNo, tvSubmit);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
