/*
 * Binds the wave-picking layout to typed view references. inflate builds the tree from
 * R.layout.dis_activity_wave_picking and hands its root to bind. bind looks up each required child
 * by id in a fixed order, then either returns a holder of all of them or throws naming the first
 * id it could not find. The title area is an included layout, so it is exposed as its own
 * RouterActivitySearchBinding rather than a plain view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityWavePickingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView recycleview;

  /**
   * Wraps the layout included under title_content; its inner views are reached through this
   * binding's own fields.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final TextView tvContext;

  private DisActivityWavePickingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout layoutSearch,
      @NonNull RecyclerView recycleview, @NonNull RouterActivitySearchBinding titleContent,
      @NonNull TextView tvContext) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.layoutSearch = layoutSearch;
    this.recycleview = recycleview;
    this.titleContent = titleContent;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWavePickingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWavePickingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here, and attaching happens on the next lines. So
    // attachToParent may be true only with a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dis_activity_wave_picking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWavePickingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the view that was not found. A complete walk
    // returns inside the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.title_content;
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      id = R.id.tv_context;
      TextView tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new DisActivityWavePickingBinding((ConstraintLayout) rootView, flContainer,
          layoutSearch, recycleview, binding_titleContent, tvContext);
    }
    // getResourceName gives the package:type/name form of the id. For example, with both
    // layout_search and tv_context absent, only ...:id/layout_search is reported, because the walk
    // stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
