/*
 * Binds the views of the dis_item_historical_documents layout: a LinearLayout root and eight text
 * views. inflate creates the tree from the layout resource and hands its root to bind, which finds
 * the eight text views by ID in a fixed order and builds the binding through the private
 * constructor only if all are found. The root itself also fills layout_2, so that field and
 * getRoot refer to one object.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemHistoricalDocumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned the root view itself in bind, not a child, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvLogisticsNum;

  @NonNull
  public final TextView tvOrderAddress;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOutNum;

  @NonNull
  public final TextView tvOutOrderNum;

  @NonNull
  public final TextView tvOutTime;

  @NonNull
  public final TextView tvPhoneNum;

  private DisItemHistoricalDocumentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout2, @NonNull TextView tvContacts, @NonNull TextView tvLogisticsNum,
      @NonNull TextView tvOrderAddress, @NonNull TextView tvOrderNum, @NonNull TextView tvOutNum,
      @NonNull TextView tvOutOrderNum, @NonNull TextView tvOutTime, @NonNull TextView tvPhoneNum) {
    this.rootView = rootView;
    this.layout_2 = layout2;
    this.tvContacts = tvContacts;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderNum = tvOrderNum;
    this.tvOutNum = tvOutNum;
    this.tvOutOrderNum = tvOutOrderNum;
    this.tvOutTime = tvOutTime;
    this.tvPhoneNum = tvPhoneNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemHistoricalDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemHistoricalDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params; attaching happens below, and
    // attachToParent true with a null parent fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dis_item_historical_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemHistoricalDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast rather than looked up, so it needs no null check and does not
      // set id; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layout2 = (LinearLayout) rootView;

      // Each lookup first stores its ID in id so that a break leaves the failing ID behind.
      // Example: if tv_out_num is missing, the four lookups before it pass and the message names
      // tv_out_num.
      id = R.id.tv_contacts;
      TextView tvContacts = rootView.findViewById(id);
      if (tvContacts == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_address;
      TextView tvOrderAddress = rootView.findViewById(id);
      if (tvOrderAddress == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_out_num;
      TextView tvOutNum = rootView.findViewById(id);
      if (tvOutNum == null) {
        break missingId;
      }

      id = R.id.tv_out_order_num;
      TextView tvOutOrderNum = rootView.findViewById(id);
      if (tvOutOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_out_time;
      TextView tvOutTime = rootView.findViewById(id);
      if (tvOutTime == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      TextView tvPhoneNum = rootView.findViewById(id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new DisItemHistoricalDocumentsBinding((LinearLayout) rootView, layout2, tvContacts,
          tvLogisticsNum, tvOrderAddress, tvOrderNum, tvOutNum, tvOutOrderNum, tvOutTime,
          tvPhoneNum);
    }
    // getResourceName turns the stored number into its package:type/entry name; only the first
    // missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
