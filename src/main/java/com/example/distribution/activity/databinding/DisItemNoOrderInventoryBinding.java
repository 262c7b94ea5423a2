/*
 * Gives typed access to the twenty-two named views of an inventory list item whose root is a
 * RelativeLayout, including a SwipeMenuLayout and a CopyTextView from a shared widget package.
 * inflate creates the tree unattached, adds it to a parent if asked, and then passes it to bind.
 * bind resolves every id in a fixed order and calls the private constructor only when all are
 * found. One absent view ends the whole bind with a NullPointerException naming that id, so a
 * partly filled holder is never produced.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemNoOrderInventoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView btnRfid;

  @NonNull
  public final ImageView btnSerial;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Filled from R.id.layout; the field name and the id differ, so a search for a field called
   * layout will not find it.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llUnit;

  /**
   * Found by R.id.swipe like the other views, so it is a view inside this item and not necessarily
   * its root.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvCompany;

  /**
   * Typed as CopyTextView, so the layout must declare that class or a subclass at
   * tv_goods_barcode, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvWeight;

  /**
   * Argument order must match the call in bind exactly. Most parameters share the type TextView,
   * so a swap would still compile but wire the wrong views to the fields.
   */
  private DisItemNoOrderInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistUnit, @NonNull LinearLayout btnLayout, @NonNull TextView btnRfid,
      @NonNull ImageView btnSerial, @NonNull ImageView ivBatchLock, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llUnit, @NonNull SwipeMenuLayout swipe, @NonNull TextView tvAllNum,
      @NonNull TextView tvBatch, @NonNull TextView tvBatchDetail, @NonNull TextView tvCompany,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNum, @NonNull TextView tvRemarks,
      @NonNull TextView tvRule, @NonNull TextView tvSelectUnit, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.btnLayout = btnLayout;
    this.btnRfid = btnRfid;
    this.btnSerial = btnSerial;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    // The parameter named layout is the only one stored under a different field name.
    this.layout_2 = layout;
    this.layoutRemarks = layoutRemarks;
    this.llUnit = llUnit;
    this.swipe = swipe;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNum = tvGoodsNum;
    this.tvRemarks = tvRemarks;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the returned View is always the item root. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_no_order_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemNoOrderInventoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the field order. If both assistUnit and tv_weight are missing, the
      // exception names only assistUnit, and tv_weight is reported once assistUnit is fixed.
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_rfid;
      TextView btnRfid = rootView.findViewById(id);
      if (btnRfid == null) {
        break missingId;
      }

      id = R.id.btn_serial;
      ImageView btnSerial = rootView.findViewById(id);
      if (btnSerial == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // This result is kept in a local named layout and reaches field layout_2 through the
      // constructor.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_remarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      // The generic findViewById result is cast to CopyTextView on assignment, so a plain TextView
      // at this id throws here rather than breaking out.
      CopyTextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_remarks;
      TextView tvRemarks = rootView.findViewById(id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all twenty-two views were found, so a wrong root
      // type shows up as ClassCastException and not as a missing-view error.
      return new DisItemNoOrderInventoryBinding((RelativeLayout) rootView, assistUnit, btnLayout,
          btnRfid, btnSerial, ivBatchLock, ivGoodsPic, layout, layoutRemarks, llUnit, swipe,
          tvAllNum, tvBatch, tvBatchDetail, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvGoodsNum, tvRemarks, tvRule, tvSelectUnit, tvWeight);
    }
    // Reached only after a break, and id then holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
