/*
 * Holds typed references to the views of the dis_activity_return_goods_to_w layout, so callers can
 * reach each widget without doing their own lookups. Callers either use inflate, which builds the
 * view tree and hands its root to bind, or call bind directly on a root that is already inflated.
 * bind looks up twenty-four child ids in a fixed order and wraps the included tv_context section
 * in its own RouterActivityRealSearchBinding. It then passes every reference to the private
 * constructor, and the first id it cannot find stops it with a NullPointerException naming that
 * id. After construction the object only holds final references.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivityRealSearchBinding;
import df.jky.pda.router.widget.InputEditText;

public final class DisActivityReturnGoodsToWBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and is reached only through getRoot, whose
   * LinearLayout return type matches the cast done in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final ImageView btnToBottom;

  @NonNull
  public final ImageView btnToTop;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutUserDetail;

  @NonNull
  public final InputEditText memo;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * This is not a View but a nested binding over the included section with id tv_context, so that
   * section's own children are reached through this object.
   */
  @NonNull
  public final RouterActivityRealSearchBinding tvContext;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final InputEditText tvLogisticsNum;

  @NonNull
  public final InputEditText tvOrderAddress;

  @NonNull
  public final InputEditText tvOrderNum;

  @NonNull
  public final InputEditText tvOrderReason;

  @NonNull
  public final InputEditText tvOrderUser;

  @NonNull
  public final InputEditText tvPhoneNum;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final InputEditText tvReturnNum;

  @NonNull
  public final TextView tvSalesChannels;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor just stores them.
   */
  private DisActivityReturnGoodsToWBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull ImageView btnToBottom, @NonNull ImageView btnToTop,
      @NonNull ChooseItemView chooseLogisticView, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout layoutBtn, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutUserDetail,
      @NonNull InputEditText memo, @NonNull OwnerView ownerView,
      @NonNull ProductProgressBar pbProgress, @NonNull RecyclerView recyclerview,
      @NonNull RouterActivityRealSearchBinding tvContext, @NonNull TextView tvGoodsAmount,
      @NonNull InputEditText tvLogisticsNum, @NonNull InputEditText tvOrderAddress,
      @NonNull InputEditText tvOrderNum, @NonNull InputEditText tvOrderReason,
      @NonNull InputEditText tvOrderUser, @NonNull InputEditText tvPhoneNum,
      @NonNull TextView tvReset, @NonNull InputEditText tvReturnNum,
      @NonNull TextView tvSalesChannels) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.btnToBottom = btnToBottom;
    this.btnToTop = btnToTop;
    this.chooseLogisticView = chooseLogisticView;
    this.contentContainer = contentContainer;
    this.layoutBtn = layoutBtn;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutUserDetail = layoutUserDetail;
    this.memo = memo;
    this.ownerView = ownerView;
    this.pbProgress = pbProgress;
    this.recyclerview = recyclerview;
    this.tvContext = tvContext;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderReason = tvOrderReason;
    this.tvOrderUser = tvOrderUser;
    this.tvPhoneNum = tvPhoneNum;
    this.tvReset = tvReset;
    this.tvReturnNum = tvReturnNum;
    this.tvSalesChannels = tvSalesChannels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReturnGoodsToWBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container, and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReturnGoodsToWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root's layout parameters can be generated from it, but attachToRoot
    // is always false. With true, LayoutInflater would return the parent instead of the layout's
    // own root, and bind needs that root.
    View root = inflater.inflate(R.layout.dis_activity_return_goods_to_w, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReturnGoodsToWBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup break out to the error path below with id still set
    // to the id that failed. The return inside the block runs only when every lookup succeeds.
    missingId: {
      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so the first absent id is the one reported. For example,
      // if bt_sure is found but btn_to_bottom is not, id still holds R.id.btn_to_bottom when the
      // block is left.
      id = R.id.btn_to_bottom;
      ImageView btnToBottom = rootView.findViewById(id);
      if (btnToBottom == null) {
        break missingId;
      }

      id = R.id.btn_to_top;
      ImageView btnToTop = rootView.findViewById(id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      LinearLayout layoutBtn = rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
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

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Fetched as a plain View because its contents come from the included layout. The null check
      // runs before binding, so a missing include is reported under tv_context.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Built before the remaining lookups. If a later id such as tv_goods_amount is missing, this
      // nested binding is dropped and only that later id is reported.
      RouterActivityRealSearchBinding binding_tvContext = RouterActivityRealSearchBinding.bind(tvContext);

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      InputEditText tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_address;
      InputEditText tvOrderAddress = rootView.findViewById(id);
      if (tvOrderAddress == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      InputEditText tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_reason;
      InputEditText tvOrderReason = rootView.findViewById(id);
      if (tvOrderReason == null) {
        break missingId;
      }

      id = R.id.tv_order_user;
      InputEditText tvOrderUser = rootView.findViewById(id);
      if (tvOrderUser == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      InputEditText tvPhoneNum = rootView.findViewById(id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_return_num;
      InputEditText tvReturnNum = rootView.findViewById(id);
      if (tvReturnNum == null) {
        break missingId;
      }

      id = R.id.tv_sales_channels;
      TextView tvSalesChannels = rootView.findViewById(id);
      if (tvSalesChannels == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException even when all ids are present.
      return new DisActivityReturnGoodsToWBinding((LinearLayout) rootView, btSure, btnToBottom,
          btnToTop, chooseLogisticView, contentContainer, layoutBtn, layoutCurrent, layoutProgress,
          layoutUserDetail, memo, ownerView, pbProgress, recyclerview, binding_tvContext,
          tvGoodsAmount, tvLogisticsNum, tvOrderAddress, tvOrderNum, tvOrderReason, tvOrderUser,
          tvPhoneNum, tvReset, tvReturnNum, tvSalesChannels);
    }
    // Turns the numeric id that failed into its resource name in package:type/entry form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
