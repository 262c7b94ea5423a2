/*
 * Binds a small layout of a LinearLayout root with one TextView, tv_empty_tag, which is the only
 * child view it exposes. inflate builds it from R.layout.sv_empty_view, optionally adds it to a
 * parent, and calls bind. bind throws a NullPointerException naming tv_empty_tag if that view is
 * absent; otherwise it wraps the root and the text view.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyTag;

  private SvEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyTag) {
    this.rootView = rootView;
    this.tvEmptyTag = tvEmptyTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind needs;
    // attaching is done afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.sv_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvEmptyViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The only lookup, so a failure here always reports tv_empty_tag.
      id = R.id.tv_empty_tag;
      TextView tvEmptyTag = rootView.findViewById(id);
      if (tvEmptyTag == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after tv_empty_tag was found; any other root type
      // throws ClassCastException.
      return new SvEmptyViewBinding((LinearLayout) rootView, tvEmptyTag);
    }
    // id still holds tv_empty_tag, the single ID that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
