/*
 * Holds typed references to the views of the dis_activity_order_return_to_w layout, so callers use
 * fields instead of repeated findViewById calls. Callers get an instance from an inflate overload,
 * which inflates the layout and passes the root to bind, or by calling bind on a view tree that
 * already exists. bind looks up each required child by ID in a fixed order and wraps the nested
 * scanLayout view in its own binding. It then either builds the object or throws, naming the first
 * ID that is missing. Every field is final and set once in the private constructor.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.decrypt.DecTextView;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivityRealSearchBinding;
import df.jky.pda.router.widget.InputEditText;

public final class DisActivityOrderReturnToWBinding implements ViewBinding {
  /**
   * The outermost view given to bind, cast to FrameLayout; getRoot returns it and rootLayout
   * refers to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final ImageView cbOpen;

  @NonNull
  public final CheckBox cbQcOkNG;

  @NonNull
  public final LinearLayout layoutAfterSaleNo;

  @NonNull
  public final LinearLayout layoutReceived;

  @NonNull
  public final LinearLayout layoutUserDetail;

  @NonNull
  public final InputEditText memo;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView progressRatio;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Not looked up by ID: bind casts the root view itself, so this is the same object as rootView
   * and needs no null check.
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * A nested binding rather than a view; its children are reached through it, and bind builds it
   * from the view with ID scanLayout.
   */
  @NonNull
  public final RouterActivityRealSearchBinding scanLayout;

  @NonNull
  public final TextView tvAfterSaleNo;

  @NonNull
  public final TextView tvLogisticsNum;

  @NonNull
  public final DecTextView tvOrderAddress;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderReason;

  @NonNull
  public final DecTextView tvOrderUser;

  @NonNull
  public final DecTextView tvPhoneNum;

  @NonNull
  public final TextView tvReceivedDetail;

  @NonNull
  public final TextView tvReceivedSkuCount;

  @NonNull
  public final TextView tvResetOrder;

  @NonNull
  public final TextView tvReturnNum;

  @NonNull
  public final TextView tvReturnWarehouse;

  @NonNull
  public final TextView tvSalesChannels;

  private DisActivityOrderReturnToWBinding(@NonNull FrameLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btSure, @NonNull ImageView cbOpen,
      @NonNull CheckBox cbQcOkNG, @NonNull LinearLayout layoutAfterSaleNo,
      @NonNull LinearLayout layoutReceived, @NonNull LinearLayout layoutUserDetail,
      @NonNull InputEditText memo, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView progressRatio, @NonNull RecyclerView recyclerview,
      @NonNull FrameLayout rootLayout, @NonNull RouterActivityRealSearchBinding scanLayout,
      @NonNull TextView tvAfterSaleNo, @NonNull TextView tvLogisticsNum,
      @NonNull DecTextView tvOrderAddress, @NonNull TextView tvOrderNum,
      @NonNull TextView tvOrderReason, @NonNull DecTextView tvOrderUser,
      @NonNull DecTextView tvPhoneNum, @NonNull TextView tvReceivedDetail,
      @NonNull TextView tvReceivedSkuCount, @NonNull TextView tvResetOrder,
      @NonNull TextView tvReturnNum, @NonNull TextView tvReturnWarehouse,
      @NonNull TextView tvSalesChannels) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.btSure = btSure;
    this.cbOpen = cbOpen;
    this.cbQcOkNG = cbQcOkNG;
    this.layoutAfterSaleNo = layoutAfterSaleNo;
    this.layoutReceived = layoutReceived;
    this.layoutUserDetail = layoutUserDetail;
    this.memo = memo;
    this.pbProgress = pbProgress;
    this.progressRatio = progressRatio;
    this.recyclerview = recyclerview;
    this.rootLayout = rootLayout;
    this.scanLayout = scanLayout;
    this.tvAfterSaleNo = tvAfterSaleNo;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderReason = tvOrderReason;
    this.tvOrderUser = tvOrderUser;
    this.tvPhoneNum = tvPhoneNum;
    this.tvReceivedDetail = tvReceivedDetail;
    this.tvReceivedSkuCount = tvReceivedSkuCount;
    this.tvResetOrder = tvResetOrder;
    this.tvReturnNum = tvReturnNum;
    this.tvReturnWarehouse = tvReturnWarehouse;
    this.tvSalesChannels = tvSalesChannels;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityOrderReturnToWBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached; the caller must attach getRoot()
    // itself, for example through setContentView. With a null parent, the layout parameters on the
    // layout's root element are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityOrderReturnToWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and calls addView separately, so parent still supplies layout parameters
    // while attachment happens here. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dis_activity_order_return_to_w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so if an ID is missing the exception is thrown with the
    // view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static DisActivityOrderReturnToWBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // that was not found. The success path returns from inside the block and never reaches the
    // throw below. Example: if batchSetCount is found but bt_sure is not, id is R.id.bt_sure at
    // the break, and the message names that ID.
    missingId: {
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.cbOpen;
      ImageView cbOpen = rootView.findViewById(id);
      if (cbOpen == null) {
        break missingId;
      }

      id = R.id.cb_qc_okNG;
      CheckBox cbQcOkNG = rootView.findViewById(id);
      if (cbQcOkNG == null) {
        break missingId;
      }

      id = R.id.layoutAfterSaleNo;
      LinearLayout layoutAfterSaleNo = rootView.findViewById(id);
      if (layoutAfterSaleNo == null) {
        break missingId;
      }

      id = R.id.layoutReceived;
      LinearLayout layoutReceived = rootView.findViewById(id);
      if (layoutReceived == null) {
        break missingId;
      }

      id = R.id.layout_user_detail;
      LinearLayout layoutUserDetail = rootView.findViewById(id);
      if (layoutUserDetail == null) {
        break missingId;
      }

      id = R.id.memo;
      InputEditText memo = rootView.findViewById(id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.progressRatio;
      TextView progressRatio = rootView.findViewById(id);
      if (progressRatio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException instead of the
      // missing-ID exception.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // RouterActivityRealSearchBinding.bind checks the children of scanLayout itself, so a child
      // missing there fails inside that call rather than through id.
      RouterActivityRealSearchBinding binding_scanLayout = RouterActivityRealSearchBinding.bind(scanLayout);

      id = R.id.tvAfterSaleNo;
      TextView tvAfterSaleNo = rootView.findViewById(id);
      if (tvAfterSaleNo == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_address;
      DecTextView tvOrderAddress = rootView.findViewById(id);
      if (tvOrderAddress == null) {
        break missingId;
      }

      id = R.id.tvOrderNum;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_reason;
      TextView tvOrderReason = rootView.findViewById(id);
      if (tvOrderReason == null) {
        break missingId;
      }

      id = R.id.tv_order_user;
      DecTextView tvOrderUser = rootView.findViewById(id);
      if (tvOrderUser == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      DecTextView tvPhoneNum = rootView.findViewById(id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tv_received_detail;
      TextView tvReceivedDetail = rootView.findViewById(id);
      if (tvReceivedDetail == null) {
        break missingId;
      }

      id = R.id.tv_received_sku_count;
      TextView tvReceivedSkuCount = rootView.findViewById(id);
      if (tvReceivedSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_reset_order;
      TextView tvResetOrder = rootView.findViewById(id);
      if (tvResetOrder == null) {
        break missingId;
      }

      id = R.id.tv_return_num;
      TextView tvReturnNum = rootView.findViewById(id);
      if (tvReturnNum == null) {
        break missingId;
      }

      id = R.id.tvReturnWarehouse;
      TextView tvReturnWarehouse = rootView.findViewById(id);
      if (tvReturnWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_sales_channels;
      TextView tvSalesChannels = rootView.findViewById(id);
      if (tvSalesChannels == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; most are typed alike, so
      // a swap would still compile but store the wrong view in a field.
      return new DisActivityOrderReturnToWBinding((FrameLayout) rootView, batchSetCount, btSure,
          cbOpen, cbQcOkNG, layoutAfterSaleNo, layoutReceived, layoutUserDetail, memo, pbProgress,
          progressRatio, recyclerview, rootLayout, binding_scanLayout, tvAfterSaleNo, tvLogisticsNum,
          tvOrderAddress, tvOrderNum, tvOrderReason, tvOrderUser, tvPhoneNum, tvReceivedDetail,
          tvReceivedSkuCount, tvResetOrder, tvReturnNum, tvReturnWarehouse, tvSalesChannels);
    }
    // getResourceName turns the numeric ID into its full resource name, in the form
    // package:id/name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
