/*
 * Gives typed access to the unboxing screen's views: a button, an OwnerView, a position row, a
 * RecyclerView and two text labels under a LinearLayout root. inflate builds
 * R.layout.location_activity_unboxing and calls bind. bind finds the six children by id in a fixed
 * order and throws NullPointerException naming the first absent id; otherwise it passes them to
 * the private constructor. Fields are final and set once, so a binding keeps pointing at the tree
 * it was bound to.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.OwnerView;

import jky.df.pda.goodslocation.R;

public final class LocationActivityUnboxingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnUnboxing;

  /**
   * Typed as OwnerView. findViewById's generic result is cast on assignment, so a view with this
   * id but another class makes bind throw ClassCastException.
   */
  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvReset;

  private LocationActivityUnboxingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUnboxing, @NonNull OwnerView ownerView,
      @NonNull LinearLayout positionLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvLocation, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btnUnboxing = btnUnboxing;
    this.ownerView = ownerView;
    this.positionLayout = positionLayout;
    this.recyclerView = recyclerView;
    this.tvLocation = tvLocation;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityUnboxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityUnboxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the layout root and parent is used only for layout
    // params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_unboxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityUnboxingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the first child not found, and the
    // thrown message names that child.
    missingId: {
      id = R.id.btn_unboxing;
      AppCompatButton btnUnboxing = rootView.findViewById(id);
      if (btnUnboxing == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      return new LocationActivityUnboxingBinding((LinearLayout) rootView, btnUnboxing, ownerView,
          positionLayout, recyclerView, tvLocation, tvReset);
    }
    // Resolves the int id to its package-qualified resource name for the error message, so a
    // missing tv_reset is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
