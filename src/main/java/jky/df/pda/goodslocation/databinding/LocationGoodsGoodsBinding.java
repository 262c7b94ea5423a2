/*
 * Binds the location_goods_goods layout, whose root is the RecyclerView itself, so bind checks the
 * root for null and casts it instead of looking up children. inflate builds the view and hands it
 * to bind.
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

public final class LocationGoodsGoodsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOwnerGoodsList;

  private LocationGoodsGoodsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvOwnerGoodsList) {
    this.rootView = rootView;
    this.rvOwnerGoodsList = rvOwnerGoodsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_goods_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGoodsGoodsBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView.
    RecyclerView rvOwnerGoodsList = (RecyclerView) rootView;

    // rvOwnerGoodsList and getRoot() are the same object.
    return new LocationGoodsGoodsBinding((RecyclerView) rootView, rvOwnerGoodsList);
  }
}
