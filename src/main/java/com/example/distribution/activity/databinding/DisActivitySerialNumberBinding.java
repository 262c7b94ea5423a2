/*
 * Binds the dis_activity_serial_number layout, exposing a confirm button, a RecyclerView and the
 * included tv_context layout as a nested RouterActivitySearchBinding. inflate inflates the layout
 * and delegates to bind. bind resolves confirm, recyclerview and tv_context in that order and
 * throws a NullPointerException naming the first one it cannot find.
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

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

@SuppressWarnings("CheckResult")
public final class DisActivitySerialNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * A nested binding built in bind from the tv_context view; the included layout's children are
   * reached through its fields.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private DisActivitySerialNumberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirm, @NonNull RecyclerView recyclerview,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.recyclerview = recyclerview;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_serial_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySerialNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, so the return is reached only when all three
    // views exist.
    missingId: {
      id = R.id.confirm;
      AppCompatButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Child views missing inside the included layout are reported by this call rather than by
      // the exception below.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // Casts the root to LinearLayout; a root of another type raises ClassCastException.
      return new DisActivitySerialNumberBinding((LinearLayout) rootView, confirm, recyclerview,
          binding_tvContext);
    }
    // id still holds the ID that failed, so the message names, for example, id/recyclerview when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
