/*
 * View binding for the check-goods layout, exposing its LinearLayout root, a content frame, the
 * owner and popup sections and the owner name text. Both inflate paths inflate without attaching,
 * optionally add the root to the parent, and pass it to bind. bind requires all five child ids and
 * reports the first missing one in a NullPointerException.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityCheckGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout layoutPopup;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final TextView tvOwnerName;

  private LocationActivityCheckGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout layoutPopup, @NonNull LinearLayout llOwnerName,
      @NonNull TextView tvOwnerName) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutOwner = layoutOwner;
    this.layoutPopup = layoutPopup;
    this.llOwnerName = llOwnerName;
    this.tvOwnerName = tvOwnerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityCheckGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityCheckGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than the parent;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.location_activity_check_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityCheckGoodsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    // Lookups run in field order. Breaking out of the block skips construction and leaves id set
    // to the view that was not found.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.layout_popup;
      LinearLayout layoutPopup = rootView.findViewById(id);
      if (layoutPopup == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // Reached only when every child exists; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LocationActivityCheckGoodsBinding((LinearLayout) rootView, flContent, layoutOwner,
          layoutPopup, llOwnerName, tvOwnerName);
    }
    // getResourceName turns the failing numeric id into its full resource name, so the message
    // points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
