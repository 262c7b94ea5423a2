/*
 * Wraps the dis_activity_pick_and_send layout in a class with one final field per required view,
 * rooted at a LinearLayout. inflate creates the view tree and passes it to bind. bind looks up
 * each id in a fixed order, stops at the first one not found and throws a NullPointerException
 * naming it, so an instance exists only when every view was found. The view with id tv_context is
 * wrapped in a RouterActivitySearchBinding instead of being kept as a plain View.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityPickAndSendBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which callers use to attach the tree or pass it to
   * setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnToBottom;

  /**
   * Holds the view whose id is layout; the field and the constructor parameter carry a different
   * name from that id.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutLogistic;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvCheckOrder;

  /**
   * Holds a binding built from the tv_context view, so that view's children are reached through
   * this object rather than through findViewById.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLogisticsNum;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvSingle;

  private DisActivityPickAndSendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnToBottom, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutGoods,
      @NonNull LinearLayout layoutLocation, @NonNull LinearLayout layoutLogistic,
      @NonNull TextView tvBarcode, @NonNull TextView tvCheckOrder,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvGoodsName,
      @NonNull TextView tvLocation, @NonNull TextView tvLogisticsNum, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderNum, @NonNull TextView tvOrderType, @NonNull TextView tvSingle) {
    this.rootView = rootView;
    this.btnToBottom = btnToBottom;
    this.layout_2 = layout2;
    this.layoutBottom = layoutBottom;
    this.layoutGoods = layoutGoods;
    this.layoutLocation = layoutLocation;
    this.layoutLogistic = layoutLogistic;
    this.tvBarcode = tvBarcode;
    this.tvCheckOrder = tvCheckOrder;
    this.tvContext = tvContext;
    this.tvGoodsName = tvGoodsName;
    this.tvLocation = tvLocation;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderType = tvOrderType;
    this.tvSingle = tvSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityPickAndSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickAndSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the call returns the layout's own
    // root rather than the parent, which is the view bind expects; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dis_activity_pick_and_send, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickAndSendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order. For example, if btn_to_bottom exists but the view with id
      // layout does not, id stays R.id.layout, the message reports that name, and the later ids
      // are not looked up.
      id = R.id.btn_to_bottom;
      ImageView btnToBottom = rootView.findViewById(id);
      if (btnToBottom == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_goods;
      LinearLayout layoutGoods = rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_logistic;
      LinearLayout layoutLogistic = rootView.findViewById(id);
      if (layoutLogistic == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      TextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_check_order;
      TextView tvCheckOrder = rootView.findViewById(id);
      if (tvCheckOrder == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Found as a plain View because the nested binding built from it gives the typed access.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Reached only after the null check, so RouterActivitySearchBinding.bind receives an
      // existing view.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_single;
      TextView tvSingle = rootView.findViewById(id);
      if (tvSingle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new DisActivityPickAndSendBinding((LinearLayout) rootView, btnToBottom, layout2,
          layoutBottom, layoutGoods, layoutLocation, layoutLogistic, tvBarcode, tvCheckOrder,
          binding_tvContext, tvGoodsName, tvLocation, tvLogisticsNum, tvOrderNo, tvOrderNum,
          tvOrderType, tvSingle);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
