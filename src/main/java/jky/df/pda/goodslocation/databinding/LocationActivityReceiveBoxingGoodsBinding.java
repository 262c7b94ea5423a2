/*
 * Binds an inflated layout resource to final, typed view fields so callers reach each widget
 * directly instead of looking it up each time. Either inflate method inflates the layout and
 * passes the new root to bind. bind looks up every required view by id in a fixed order and builds
 * the binding only if all of them are found; otherwise it throws, naming the first missing id. The
 * root must be a LinearLayout, and it also fills the llContent field. Instances never change after
 * construction and expose the root through getRoot.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

/**
 * Implements ViewBinding so generic code can get the root via getRoot. Every field is assigned
 * once in the private constructor, so inflate and bind are the only ways to get an instance.
 */
public final class LocationActivityReceiveBoxingGoodsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; it is the same object as llContent, so changes
   * made through one show in the other.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcOkNG;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final EditText etLogsticNo;

  @NonNull
  public final ScanEditText etPostage;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final FrameLayout flReceiptInformation;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivLogisticsCompanyMore;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout layoutBox;

  @NonNull
  public final LinearLayout liPositionContent;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llLogisticsCompany;

  @NonNull
  public final LinearLayout llLogsticNo;

  @NonNull
  public final LinearLayout llPostage;

  @NonNull
  public final LinearLayout llRemarks;

  @NonNull
  public final RecyclerView rlGoodsList;

  @NonNull
  public final ConstraintLayout rlGoodsPositionContent;

  @NonNull
  public final TextView tvBoxsCount;

  @NonNull
  public final TextView tvBoxsDetail;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvInPositionName;

  @NonNull
  public final TextView tvInStorageOrder;

  @NonNull
  public final TextView tvLogisticsCompany;

  @NonNull
  public final TextView tvResetInPosition;

  @NonNull
  public final TextView tvResetOrderPosition;

  @NonNull
  public final TextView tvStorageOrderTag;

  @NonNull
  public final TextView tvUninnerCount;

  private LocationActivityReceiveBoxingGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btConfirm,
      @NonNull CheckBox cbQcOkNG, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull EditText etLogsticNo, @NonNull ScanEditText etPostage, @NonNull EditText etRemarks,
      @NonNull FrameLayout flReceiptInformation, @NonNull ImageView ivHide,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShow, @NonNull LinearLayout layoutBox,
      @NonNull LinearLayout liPositionContent, @NonNull LinearLayout liSourceOrderContent,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llCount,
      @NonNull LinearLayout llLogisticsCompany, @NonNull LinearLayout llLogsticNo,
      @NonNull LinearLayout llPostage, @NonNull LinearLayout llRemarks,
      @NonNull RecyclerView rlGoodsList, @NonNull ConstraintLayout rlGoodsPositionContent,
      @NonNull TextView tvBoxsCount, @NonNull TextView tvBoxsDetail, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvInPositionName, @NonNull TextView tvInStorageOrder,
      @NonNull TextView tvLogisticsCompany, @NonNull TextView tvResetInPosition,
      @NonNull TextView tvResetOrderPosition, @NonNull TextView tvStorageOrderTag,
      @NonNull TextView tvUninnerCount) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.btConfirm = btConfirm;
    this.cbQcOkNG = cbQcOkNG;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.etLogsticNo = etLogsticNo;
    this.etPostage = etPostage;
    this.etRemarks = etRemarks;
    this.flReceiptInformation = flReceiptInformation;
    this.ivHide = ivHide;
    this.ivLogisticsCompanyMore = ivLogisticsCompanyMore;
    this.ivPullDown = ivPullDown;
    this.ivShow = ivShow;
    this.layoutBox = layoutBox;
    this.liPositionContent = liPositionContent;
    this.liSourceOrderContent = liSourceOrderContent;
    this.llContent = llContent;
    this.llCount = llCount;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llLogsticNo = llLogsticNo;
    this.llPostage = llPostage;
    this.llRemarks = llRemarks;
    this.rlGoodsList = rlGoodsList;
    this.rlGoodsPositionContent = rlGoodsPositionContent;
    this.tvBoxsCount = tvBoxsCount;
    this.tvBoxsDetail = tvBoxsDetail;
    this.tvGoodsCount = tvGoodsCount;
    this.tvInPositionName = tvInPositionName;
    this.tvInStorageOrder = tvInStorageOrder;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvResetInPosition = tvResetInPosition;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvStorageOrderTag = tvStorageOrderTag;
    this.tvUninnerCount = tvUninnerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityReceiveBoxingGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not built from any container and
    // the root is not attached anywhere; the caller must place getRoot in a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityReceiveBoxingGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and does the attachment manually below. The parent is
    // still passed so the inflater can build layout params for the root from it.
    View root = inflater.inflate(R.layout.location_activity_receive_boxing_goods, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing the exception is thrown
    // while the root may already be inside parent.
    return bind(root);
  }

  @NonNull
  public static LocationActivityReceiveBoxingGoodsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before calling findViewById, so when a check breaks out of
    // the block, id still holds the id that was not found and is used for the error message.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor call and lands on the
    // error code after the block, and the return is reached only when every view was found.
    // Example: if batchSetCount is present but bt_confirm is absent, id is R.id.bt_confirm at the
    // break, and the thrown message names that resource even if later views are also missing.
    missingId: {
      id = R.id.batchSetCount;
      // findViewById checks the root and its descendants and casts the result to the declared
      // type, so a view with the right id but a different class fails with a ClassCastException
      // rather than the missing-view message.
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cb_qc_okNG;
      CheckBox cbQcOkNG = rootView.findViewById(id);
      if (cbQcOkNG == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.et_logstic_no;
      EditText etLogsticNo = rootView.findViewById(id);
      if (etLogsticNo == null) {
        break missingId;
      }

      id = R.id.et_postage;
      ScanEditText etPostage = rootView.findViewById(id);
      if (etPostage == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.fl_receipt_information;
      FrameLayout flReceiptInformation = rootView.findViewById(id);
      if (flReceiptInformation == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_logistics_company_more;
      ImageView ivLogisticsCompanyMore = rootView.findViewById(id);
      if (ivLogisticsCompanyMore == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.layoutBox;
      LinearLayout layoutBox = rootView.findViewById(id);
      if (layoutBox == null) {
        break missingId;
      }

      id = R.id.li_position_content;
      LinearLayout liPositionContent = rootView.findViewById(id);
      if (liPositionContent == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      // No id lookup and no change to id: the root itself is taken as llContent. A root that is
      // not a LinearLayout throws ClassCastException here instead of the missing-id message.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.ll_count;
      LinearLayout llCount = rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.ll_logistics_company;
      LinearLayout llLogisticsCompany = rootView.findViewById(id);
      if (llLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.ll_logstic_no;
      LinearLayout llLogsticNo = rootView.findViewById(id);
      if (llLogsticNo == null) {
        break missingId;
      }

      id = R.id.ll_postage;
      LinearLayout llPostage = rootView.findViewById(id);
      if (llPostage == null) {
        break missingId;
      }

      id = R.id.ll_remarks;
      LinearLayout llRemarks = rootView.findViewById(id);
      if (llRemarks == null) {
        break missingId;
      }

      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      id = R.id.rl_goods_position_content;
      ConstraintLayout rlGoodsPositionContent = rootView.findViewById(id);
      if (rlGoodsPositionContent == null) {
        break missingId;
      }

      id = R.id.tv_boxs_count;
      TextView tvBoxsCount = rootView.findViewById(id);
      if (tvBoxsCount == null) {
        break missingId;
      }

      id = R.id.tv_boxs_detail;
      TextView tvBoxsDetail = rootView.findViewById(id);
      if (tvBoxsDetail == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_in_position_name;
      TextView tvInPositionName = rootView.findViewById(id);
      if (tvInPositionName == null) {
        break missingId;
      }

      id = R.id.tv_in_storage_order;
      TextView tvInStorageOrder = rootView.findViewById(id);
      if (tvInStorageOrder == null) {
        break missingId;
      }

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_reset_in_position;
      TextView tvResetInPosition = rootView.findViewById(id);
      if (tvResetInPosition == null) {
        break missingId;
      }

      id = R.id.tv_reset_order_position;
      TextView tvResetOrderPosition = rootView.findViewById(id);
      if (tvResetOrderPosition == null) {
        break missingId;
      }

      id = R.id.tv_storage_order_tag;
      TextView tvStorageOrderTag = rootView.findViewById(id);
      if (tvStorageOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_uninner_count;
      TextView tvUninnerCount = rootView.findViewById(id);
      if (tvUninnerCount == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for rootView, so rootView
      // and llContent refer to one object; the arguments follow the constructor's parameter order.
      return new LocationActivityReceiveBoxingGoodsBinding((LinearLayout) rootView, batchSetCount,
          btConfirm, cbQcOkNG, edtGoodsBarcode, etLogsticNo, etPostage, etRemarks,
          flReceiptInformation, ivHide, ivLogisticsCompanyMore, ivPullDown, ivShow, layoutBox,
          liPositionContent, liSourceOrderContent, llContent, llCount, llLogisticsCompany,
          llLogsticNo, llPostage, llRemarks, rlGoodsList, rlGoodsPositionContent, tvBoxsCount,
          tvBoxsDetail, tvGoodsCount, tvInPositionName, tvInStorageOrder, tvLogisticsCompany,
          tvResetInPosition, tvResetOrderPosition, tvStorageOrderTag, tvUninnerCount);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/name form, so a missing bt_confirm is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no instance ever exists with a null field;
    // the message names only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
