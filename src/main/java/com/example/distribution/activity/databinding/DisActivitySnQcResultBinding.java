/*
 * Finds the confirm button, serial list and total text of dis_activity_sn_qc_result once, so
 * callers can use the fields without repeating lookups. Both inflate overloads end in bind. bind
 * checks each id in a fixed order and either builds the binding or throws, naming the first view
 * it could not find. getRoot returns the RelativeLayout that bind was given.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivitySnQcResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final RecyclerView serialList;

  @NonNull
  public final TextView snTotal;

  /**
   * Private, so every instance comes from bind, after all three views were found non-null.
   */
  private DisActivitySnQcResultBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RecyclerView serialList,
      @NonNull TextView snTotal) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.serialList = serialList;
    this.snTotal = snTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySnQcResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySnQcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, and adds the view below only
    // on request. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dis_activity_sn_qc_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySnQcResultBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block with id still holding the failing view's
    // id, which skips the constructor and reaches the throw.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.serial_list;
      RecyclerView serialList = rootView.findViewById(id);
      if (serialList == null) {
        break missingId;
      }

      id = R.id.snTotal;
      TextView snTotal = rootView.findViewById(id);
      if (snTotal == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type raises
      // ClassCastException.
      return new DisActivitySnQcResultBinding((RelativeLayout) rootView, btConfirm, serialList,
          snTotal);
    }
    // getResourceName turns the int id into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
