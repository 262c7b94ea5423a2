/*
 * Binds six views of the dis_dialog_popupwindow_filter layout to public final fields: two Buttons,
 * an EditText, a RecyclerView and two container layouts. The root here is a RelativeLayout, which
 * getRoot returns and bind casts to. Both inflate overloads inflate the layout and call bind,
 * which resolves the ids in a fixed order and throws on the first one missing, so a returned
 * binding always has all six fields set.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogPopupwindowFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed as a RelativeLayout through getRoot's narrowed return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button clear;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText search;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final Button submit;

  /**
   * Reached only from bind, after all six lookups succeed.
   */
  private DisDialogPopupwindowFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull Button clear, @NonNull RecyclerView recyclerView,
      @NonNull EditText search, @NonNull FrameLayout searchLayout, @NonNull Button submit) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.clear = clear;
    this.recyclerView = recyclerView;
    this.search = search;
    this.searchLayout = searchLayout;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogPopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogPopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes the root's layout params; attachToRoot stays false so bind gets the
    // layout root instead of the parent.
    View root = inflater.inflate(R.layout.dis_dialog_popupwindow_filter, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogPopupwindowFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first: a missing buttonLayout is reported even when later ids such as submit are
      // also absent.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      FrameLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a RelativeLayout.
      return new DisDialogPopupwindowFilterBinding((RelativeLayout) rootView, buttonLayout, clear,
          recyclerView, search, searchLayout, submit);
    }
    // Reached only via break; id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
