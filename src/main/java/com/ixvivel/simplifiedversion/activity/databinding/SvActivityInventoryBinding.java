/*
 * Holds typed references to the views of the sv_activity_inventory layout: a search row, a list,
 * tabs, a pager, a text view, and an included search title whose views are reached through a
 * nested RouterActivitySearchBinding. Both inflate methods end in bind, which checks the views in
 * a fixed order and throws on the first one missing, so every field is set once bind returns.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class SvActivityInventoryBinding implements ViewBinding {
  /**
   * bind casts the passed root to ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TabLayout tbTablayout;

  /**
   * A nested binding rather than a view; the included title's views are reached through its own
   * fields and root.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final ViewPager viewpager;

  private SvActivityInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutSearch, @NonNull RecyclerView recyclerview,
      @NonNull TabLayout tbTablayout, @NonNull RouterActivitySearchBinding titleContent,
      @NonNull TextView tvContext, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.layoutSearch = layoutSearch;
    this.recyclerview = recyclerview;
    this.tbTablayout = tbTablayout;
    this.titleContent = titleContent;
    this.tvContext = tvContext;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.sv_activity_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityInventoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id holds the id being searched, so a break leaves it naming the missing view, and lookups
    // after that one are skipped.
    missingId: {
      id = R.id.layout_search;
      LinearLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tb_tablayout;
      TabLayout tbTablayout = rootView.findViewById(id);
      if (tbTablayout == null) {
        break missingId;
      }

      id = R.id.title_content;
      // Found as a plain View because the included layout's root type is left to the nested
      // binding.
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      // Runs only after the include's root has been found, so the nested bind is never handed
      // null.
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      id = R.id.tv_context;
      TextView tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new SvActivityInventoryBinding((ConstraintLayout) rootView, layoutSearch, recyclerview,
          tbTablayout, binding_titleContent, tvContext, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // E.g. if viewpager is absent, the earlier lookups pass, id still holds R.id.viewpager, and
    // the message ends with id/viewpager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
