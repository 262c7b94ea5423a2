/*
 * Gathers the confirm button, serial list, total text and an included search bar from
 * dis_activity_split_pack_serial_no. The included layout is not kept as a view. bind wraps it in
 * its own RouterActivitySearchBinding, so callers reach its children through layoutSearch. As in
 * the other inflate paths, inflation ends in bind, which fails on the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivitySplitPackSerialNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * A nested binding rather than a view: its children are reached as fields of this object, and
   * its root comes from its own getRoot.
   */
  @NonNull
  public final RouterActivitySearchBinding layoutSearch;

  @NonNull
  public final RecyclerView serialList;

  @NonNull
  public final TextView snTotal;

  /**
   * Private, so bind is the only way in, after every lookup has succeeded.
   */
  private DisActivitySplitPackSerialNoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RouterActivitySearchBinding layoutSearch,
      @NonNull RecyclerView serialList, @NonNull TextView snTotal) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.layoutSearch = layoutSearch;
    this.serialList = serialList;
    this.snTotal = snTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySplitPackSerialNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySplitPackSerialNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the branch below can attach on request. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dis_activity_split_pack_serial_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySplitPackSerialNoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.layout_search;
      // Typed as a plain View because only the include's root is needed before it is wrapped
      // below.
      View layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }
      // If a child is missing inside the included layout, this nested bind fails with its own
      // exception before the lookups below run.
      RouterActivitySearchBinding binding_layoutSearch = RouterActivitySearchBinding.bind(layoutSearch);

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

      // The cast assumes the layout root is a LinearLayout.
      return new DisActivitySplitPackSerialNoBinding((LinearLayout) rootView, btConfirm,
          binding_layoutSearch, serialList, snTotal);
    }
    // Reached only when a lookup in this layout returns null; id then holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
