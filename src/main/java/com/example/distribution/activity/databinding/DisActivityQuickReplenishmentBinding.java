/*
 * Gives typed access to the button, the goods list and the root row of the
 * dis_activity_quick_replenishment layout, with no data variables. inflate builds the layout and
 * hands its root to bind. bind looks up each required child by id and creates the binding only
 * when all of them are found; otherwise it throws with the resource name of the missing id. The
 * root view is used twice, as getRoot and as the llWithoutOrderReceive field.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityQuickReplenishmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout llWithoutOrderReceive;

  @NonNull
  public final RecyclerView rlGoodsList;

  private DisActivityQuickReplenishmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull LinearLayout llWithoutOrderReceive,
      @NonNull RecyclerView rlGoodsList) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.llWithoutOrderReceive = llWithoutOrderReceive;
    this.rlGoodsList = rlGoodsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityQuickReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityQuickReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false still gives the root the parent's
    // layout params; attaching is then done by hand. When attachToParent is true, parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.dis_activity_quick_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityQuickReplenishmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      // No lookup is done for this field, because it is the layout's root view. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llWithoutOrderReceive = (LinearLayout) rootView;

      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      // This line is reached only after both lookups succeed, so every argument is non-null.
      return new DisActivityQuickReplenishmentBinding((LinearLayout) rootView, btConfirm,
          llWithoutOrderReceive, rlGoodsList);
    }
    // id still holds the last id tried. For example, if the button is found but the list is not,
    // the message names R.id.rl_goods_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
