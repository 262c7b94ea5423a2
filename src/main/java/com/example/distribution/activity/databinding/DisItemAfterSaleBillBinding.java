/*
 * Binds the views of the dis_item_after_sale_bill layout to typed final fields. The layout has a
 * LinearLayout root holding eleven TextViews and one nested LinearLayout. Callers either use one
 * of the two inflate overloads, which both end in bind, or pass an already inflated root straight
 * to bind. bind looks up each child by ID in field order and builds the instance only when every
 * lookup succeeds; otherwise it throws, naming the first missing ID. All fields are final, so the
 * references stay fixed once built.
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

public final class DisItemAfterSaleBillBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gmtCreate;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final LinearLayout llCustomerInfo;

  @NonNull
  public final TextView processStatusDesc;

  @NonNull
  public final TextView reasonDesc;

  @NonNull
  public final TextView serviceRemark;

  @NonNull
  public final TextView tradeAfterNo;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvRegisterPerson;

  @NonNull
  public final TextView tvSalesChannels;

  @NonNull
  public final TextView warehouseName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is a
   * non-null view found under the root.
   */
  private DisItemAfterSaleBillBinding(@NonNull LinearLayout rootView, @NonNull TextView gmtCreate,
      @NonNull TextView goodsCount, @NonNull LinearLayout llCustomerInfo,
      @NonNull TextView processStatusDesc, @NonNull TextView reasonDesc,
      @NonNull TextView serviceRemark, @NonNull TextView tradeAfterNo,
      @NonNull TextView tvCustomerName, @NonNull TextView tvOrderNumber,
      @NonNull TextView tvRegisterPerson, @NonNull TextView tvSalesChannels,
      @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.gmtCreate = gmtCreate;
    this.goodsCount = goodsCount;
    this.llCustomerInfo = llCustomerInfo;
    this.processStatusDesc = processStatusDesc;
    this.reasonDesc = reasonDesc;
    this.serviceRemark = serviceRemark;
    this.tradeAfterNo = tradeAfterNo;
    this.tvCustomerName = tvCustomerName;
    this.tvOrderNumber = tvOrderNumber;
    this.tvRegisterPerson = tvRegisterPerson;
    this.tvSalesChannels = tvSalesChannels;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes get no container to resolve against, so
   * the caller must supply layout params when adding the view.
   */
  @NonNull
  public static DisItemAfterSaleBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAfterSaleBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it while still returning the root rather than the parent, which bind needs.
    // Attaching is then done by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dis_item_after_sale_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemAfterSaleBillBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the throw below,
    // with id still holding the ID of the lookup that failed. Lookups stop at the first null, so
    // only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.gmtCreate;
      TextView gmtCreate = rootView.findViewById(id);
      if (gmtCreate == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.ll_customer_info;
      LinearLayout llCustomerInfo = rootView.findViewById(id);
      if (llCustomerInfo == null) {
        break missingId;
      }

      id = R.id.processStatusDesc;
      TextView processStatusDesc = rootView.findViewById(id);
      if (processStatusDesc == null) {
        break missingId;
      }

      id = R.id.reasonDesc;
      TextView reasonDesc = rootView.findViewById(id);
      if (reasonDesc == null) {
        break missingId;
      }

      id = R.id.serviceRemark;
      TextView serviceRemark = rootView.findViewById(id);
      if (serviceRemark == null) {
        break missingId;
      }

      id = R.id.tradeAfterNo;
      TextView tradeAfterNo = rootView.findViewById(id);
      if (tradeAfterNo == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = rootView.findViewById(id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = rootView.findViewById(id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_register_person;
      TextView tvRegisterPerson = rootView.findViewById(id);
      if (tvRegisterPerson == null) {
        break missingId;
      }

      id = R.id.tv_sales_channels;
      TextView tvSalesChannels = rootView.findViewById(id);
      if (tvSalesChannels == null) {
        break missingId;
      }

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException, not with the missing-view message.
      return new DisItemAfterSaleBillBinding((LinearLayout) rootView, gmtCreate, goodsCount,
          llCustomerInfo, processStatusDesc, reasonDesc, serviceRemark, tradeAfterNo,
          tvCustomerName, tvOrderNumber, tvRegisterPerson, tvSalesChannels, warehouseName);
    }
    // Turns the numeric ID into its resource name for the message. For example, if tradeAfterNo is
    // absent, id equals R.id.tradeAfterNo and the message ends with id/tradeAfterNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
