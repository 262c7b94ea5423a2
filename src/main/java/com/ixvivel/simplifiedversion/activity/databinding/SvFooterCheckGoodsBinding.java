/*
 * Binds a layout whose LinearLayout root holds a single RecyclerView, sv_footer_recycler. inflate
 * builds it from R.layout.sv_footer_check_goods and hands it to bind, which throws a
 * NullPointerException naming that ID if it is absent. A successful bind keeps the root for
 * getRoot and exposes the list as a public field; nothing else is configured here.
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

public final class SvFooterCheckGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView svFooterRecycler;

  private SvFooterCheckGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView svFooterRecycler) {
    this.rootView = rootView;
    this.svFooterRecycler = svFooterRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvFooterCheckGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvFooterCheckGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's root is what bind receives; it is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sv_footer_check_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvFooterCheckGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The only required view, so any failure message names sv_footer_recycler.
      id = R.id.sv_footer_recycler;
      RecyclerView svFooterRecycler = rootView.findViewById(id);
      if (svFooterRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the list was found; a root of another type
      // throws ClassCastException here.
      return new SvFooterCheckGoodsBinding((LinearLayout) rootView, svFooterRecycler);
    }
    // Reached only through the break, with id naming sv_footer_recycler in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
