/*
 * Wraps a layout whose root is itself a RecyclerView, so the binding holds a single list view.
 * bind performs no child lookups and only checks the root for null and casts it.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentQuickShelvesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rlGoodsList;

  private LocationFragmentQuickShelvesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rlGoodsList) {
    this.rootView = rootView;
    this.rlGoodsList = rlGoodsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentQuickShelvesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the RecyclerView root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentQuickShelvesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is reached only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.location_fragment_quick_shelves, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentQuickShelvesBinding bind(@NonNull View rootView) {
    // This is the only failure check. There is no missing-ID path here, because no children are
    // looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rlGoodsList and rootView refer to the same object. The cast throws ClassCastException if the
    // root is not a RecyclerView.
    RecyclerView rlGoodsList = (RecyclerView) rootView;

    return new LocationFragmentQuickShelvesBinding((RecyclerView) rootView, rlGoodsList);
  }
}
