/*
 * Gives typed access to the dis_activity_inventory layout, rooted at a ConstraintLayout. bind
 * finds a search row, a RecyclerView, a TabLayout, a text view and a ViewPager by id, and wraps
 * the title_content view in its own RouterActivitySearchBinding. As a result, the header's views
 * are reached through a nested binding rather than through fields here. inflate builds the tree
 * and always ends in bind, which returns a binding only when every lookup succeeds; otherwise it
 * throws naming the first missing id.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TabLayout tbTablayout;

  /**
   * A nested binding over the included title block, created from the title_content view during
   * bind.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final ViewPager viewpager;

  private DisActivityInventoryBinding(@NonNull ConstraintLayout rootView,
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
  public static DisActivityInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only on request. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dis_activity_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityInventoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id first, so a break leaves id pointing at the view that could not be
    // found.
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
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      // The nested binding is built as soon as the title root is found, before the two later
      // lookups. A later missing view therefore still throws after this bind has run.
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

      // The root is cast to ConstraintLayout, so a root of another type fails here.
      return new DisActivityInventoryBinding((ConstraintLayout) rootView, layoutSearch, recyclerview,
          tbTablayout, binding_titleContent, tvContext, viewpager);
    }
    // The resource name, not the raw number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
