/*
 * Binds the single RecyclerView, id recycleView, of the dis_dialog_receive_wave_next layout.
 * inflate creates the LinearLayout-rooted hierarchy and calls bind. bind looks up that one view
 * and returns a binding holding it, or throws a NullPointerException naming the id when the view
 * is absent.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogReceiveWaveNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  private DisDialogReceiveWaveNextBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogReceiveWaveNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogReceiveWaveNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root, not the parent, which still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.dis_dialog_receive_wave_next, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogReceiveWaveNextBinding bind(@NonNull View rootView) {
    // With one lookup, a plain if suffices; there is no later lookup to skip.
    int id = R.id.recycleView;
    RecyclerView recycleView = rootView.findViewById(id);
    if (recycleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException unless the layout root is a LinearLayout.
    return new DisDialogReceiveWaveNextBinding((LinearLayout) rootView, recycleView);
  }
}
