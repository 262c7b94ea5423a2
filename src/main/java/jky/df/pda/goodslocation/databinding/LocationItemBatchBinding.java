/*
 * Binds location_item_batch, whose root is a single TextView, so the root and tvBatchNo are one
 * and the same view and bind performs no id lookup at all.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemBatchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBatchNo;

  private LocationItemBatchBinding(@NonNull TextView rootView, @NonNull TextView tvBatchNo) {
    this.rootView = rootView;
    this.tvBatchNo = tvBatchNo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemBatchBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path, so a null root is the only case rejected, with
    // a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a TextView; any other view type makes this cast throw
    // ClassCastException.
    TextView tvBatchNo = (TextView) rootView;

    // The same object is passed twice, once as the root and once as tvBatchNo.
    return new LocationItemBatchBinding((TextView) rootView, tvBatchNo);
  }
}
