/*
 * Binds the dis_activity_wave_fragment layout: a FrameLayout container plus a search section
 * exposed as a nested RouterActivitySearchBinding rather than as a plain view. inflate creates the
 * tree and hands its root to bind. bind finds both children by id and throws NullPointerException
 * naming the first one absent. The root must be a LinearLayout because bind casts it.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityWaveFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RouterActivitySearchBinding layoutSearch;

  private DisActivityWaveFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull RouterActivitySearchBinding layoutSearch) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.layoutSearch = layoutSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWaveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWaveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, reaches bind; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dis_activity_wave_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWaveFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      // Fetched as a plain View so it can be handed to the nested binding. Only its presence is
      // checked here; any further checking is left to RouterActivitySearchBinding.bind.
      View layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_layoutSearch = RouterActivitySearchBinding.bind(layoutSearch);

      return new DisActivityWaveFragmentBinding((LinearLayout) rootView, flContainer,
          binding_layoutSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
