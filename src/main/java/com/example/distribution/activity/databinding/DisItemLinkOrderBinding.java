/*
 * Holds typed references to the views of the dis_item_link_order layout: four TextViews, a Button,
 * a RecyclerView, an ImageView and a LinearLayout under a LinearLayout root. Both inflate
 * overloads end in bind, which finds each view once by id and builds the instance through the
 * private constructor. If any id is absent, bind throws a NullPointerException naming the first
 * one not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemLinkOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyerNick;

  @NonNull
  public final Button delete;

  /**
   * bind only finds this RecyclerView. Nothing here sets an adapter or layout manager, so callers
   * must do that before it shows rows.
   */
  @NonNull
  public final RecyclerView detailView;

  @NonNull
  public final ImageView icOpen;

  @NonNull
  public final LinearLayout moreInfo;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView shopName;

  /**
   * Reached only from bind after all eight lookups succeeded. Several parameters share a type, so
   * their order must match the call in bind.
   */
  private DisItemLinkOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView buyerNick,
      @NonNull Button delete, @NonNull RecyclerView detailView, @NonNull ImageView icOpen,
      @NonNull LinearLayout moreInfo, @NonNull TextView orderNo, @NonNull TextView phone,
      @NonNull TextView shopName) {
    this.rootView = rootView;
    this.buyerNick = buyerNick;
    this.delete = delete;
    this.detailView = detailView;
    this.icOpen = icOpen;
    this.moreInfo = moreInfo;
    this.orderNo = orderNo;
    this.phone = phone;
    this.shopName = shopName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemLinkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemLinkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that bind receives the item root. Attaching here would return
    // the parent.
    View root = inflater.inflate(R.layout.dis_item_link_order, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, and then parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemLinkOrderBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // A failed lookup leaves id on that lookup and breaks out of this block, skipping the return.
    missingId: {
      id = R.id.buyerNick;
      TextView buyerNick = rootView.findViewById(id);
      if (buyerNick == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.detailView;
      RecyclerView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.ic_open;
      ImageView icOpen = rootView.findViewById(id);
      if (icOpen == null) {
        break missingId;
      }

      id = R.id.moreInfo;
      LinearLayout moreInfo = rootView.findViewById(id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.shopName;
      TextView shopName = rootView.findViewById(id);
      if (shopName == null) {
        break missingId;
      }

      return new DisItemLinkOrderBinding((LinearLayout) rootView, buyerNick, delete, detailView,
          icOpen, moreInfo, orderNo, phone, shopName);
    }
    // Converts the first missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
