/*
 * Binds the location_goods_detail layout, a RelativeLayout root with one required RecyclerView
 * child, rvOwnerGoodsList. inflate produces the tree and passes its root to bind, which looks up
 * the child and either builds the binding or throws if the child is absent.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvOwnerGoodsList;

  private LocationGoodsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvOwnerGoodsList) {
    this.rootView = rootView;
    this.rvOwnerGoodsList = rvOwnerGoodsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not applied and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only shapes LayoutParams; when attachToParent is true the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.location_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGoodsDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // This is the only lookup, so a break here is the sole way to reach the throw.
      id = R.id.rv_owner_goods_list;
      RecyclerView rvOwnerGoodsList = rootView.findViewById(id);
      if (rvOwnerGoodsList == null) {
        break missingId;
      }

      return new LocationGoodsDetailBinding((RelativeLayout) rootView, rvOwnerGoodsList);
    }
    // The message names the id in full, as <package>:id/rv_owner_goods_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
