/*
 * Maps the goods-receiving screen layout's views into typed, non-null fields for callers to use.
 * Either inflate overload builds the view tree from R.layout.sv_activity_receivegoods_withoutorder
 * and then calls bind, and bind can also wrap a tree that already exists. bind finds 32 child
 * views by ID in a fixed order and passes them, with the root cast to LinearLayout, to the private
 * constructor. It stops at the first ID it cannot find and throws, so an instance only ever exists
 * with every field set. Instances hold references only and keep no other state.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

public final class SvActivityReceivegoodsWithoutorderBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout; getRoot is the only way out for it, and
   * the public fields are all found inside its subtree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This is an InputEditText while the next three are ScanEditText; findViewById's result is cast
   * to the declared type on assignment, so a layout view of another type under one of these IDs
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final InputEditText etInReason;

  @NonNull
  public final ScanEditText etLogsticNo;

  @NonNull
  public final ScanEditText etPostage;

  @NonNull
  public final ScanEditText etRemarks;

  /**
   * Seven ImageView fields follow; bind assigns them in this same order, so a field added here
   * needs a matching lookup, constructor parameter and constructor argument in the same place.
   */
  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivInitializePosition;

  @NonNull
  public final ImageView ivInstorageType;

  @NonNull
  public final ImageView ivLogisticsCompanyMore;

  @NonNull
  public final ImageView ivOwnerPull;

  @NonNull
  public final ImageView ivReasonSelect;

  @NonNull
  public final ImageView ivShow;

  /**
   * Eleven LinearLayout references follow; none of them is rootView, which is kept separately and
   * is reached only through getRoot.
   */
  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout liInReason;

  @NonNull
  public final LinearLayout liInstorageType;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  @NonNull
  public final LinearLayout liSuppliers;

  @NonNull
  public final LinearLayout llLogisticsCompany;

  @NonNull
  public final LinearLayout llLogsticNo;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final LinearLayout llPostage;

  @NonNull
  public final LinearLayout llRemarks;

  /**
   * This class only stores the reference and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rlGoodsList;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvInStoragePosition;

  @NonNull
  public final TextView tvInstorageType;

  @NonNull
  public final TextView tvLogisticsCompany;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvSuppliersName;

  @NonNull
  public final TextView tvSuppliersTag;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all 32
   * lookups succeeded; each argument is stored unchanged, in parameter order.
   */
  private SvActivityReceivegoodsWithoutorderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull FrameLayout contentContainer,
      @NonNull InputEditText etInReason, @NonNull ScanEditText etLogsticNo,
      @NonNull ScanEditText etPostage, @NonNull ScanEditText etRemarks, @NonNull ImageView ivHide,
      @NonNull ImageView ivInitializePosition, @NonNull ImageView ivInstorageType,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivOwnerPull,
      @NonNull ImageView ivReasonSelect, @NonNull ImageView ivShow,
      @NonNull LinearLayout layoutBtn, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout liInReason, @NonNull LinearLayout liInstorageType,
      @NonNull LinearLayout liSourceOrderContent, @NonNull LinearLayout liSuppliers,
      @NonNull LinearLayout llLogisticsCompany, @NonNull LinearLayout llLogsticNo,
      @NonNull LinearLayout llOwnerName, @NonNull LinearLayout llPostage,
      @NonNull LinearLayout llRemarks, @NonNull RecyclerView rlGoodsList,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvInStoragePosition,
      @NonNull TextView tvInstorageType, @NonNull TextView tvLogisticsCompany,
      @NonNull TextView tvOwnerName, @NonNull TextView tvSuppliersName,
      @NonNull TextView tvSuppliersTag) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.contentContainer = contentContainer;
    this.etInReason = etInReason;
    this.etLogsticNo = etLogsticNo;
    this.etPostage = etPostage;
    this.etRemarks = etRemarks;
    this.ivHide = ivHide;
    this.ivInitializePosition = ivInitializePosition;
    this.ivInstorageType = ivInstorageType;
    this.ivLogisticsCompanyMore = ivLogisticsCompanyMore;
    this.ivOwnerPull = ivOwnerPull;
    this.ivReasonSelect = ivReasonSelect;
    this.ivShow = ivShow;
    this.layoutBtn = layoutBtn;
    this.layoutOwner = layoutOwner;
    this.liInReason = liInReason;
    this.liInstorageType = liInstorageType;
    this.liSourceOrderContent = liSourceOrderContent;
    this.liSuppliers = liSuppliers;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llLogsticNo = llLogsticNo;
    this.llOwnerName = llOwnerName;
    this.llPostage = llPostage;
    this.llRemarks = llRemarks;
    this.rlGoodsList = rlGoodsList;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvInStoragePosition = tvInStoragePosition;
    this.tvInstorageType = tvInstorageType;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvOwnerName = tvOwnerName;
    this.tvSuppliersName = tvSuppliersName;
    this.tvSuppliersTag = tvSuppliersTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityReceivegoodsWithoutorderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not turned into LayoutParams and
    // the returned tree is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityReceivegoodsWithoutorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's LayoutParams; attachToRoot is false
    // so the call returns the layout's own root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.sv_activity_receivegoods_withoutorder, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityReceivegoodsWithoutorderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the ID that
    // failed, while full success returns from inside it, so the lines after the block run only on
    // failure.
    missingId: {
      // The order of checks decides which ID is named: if both bt_confirm and tv_suppliers_tag are
      // absent, the loop stops at bt_confirm and never looks further.
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.et_in_reason;
      InputEditText etInReason = rootView.findViewById(id);
      if (etInReason == null) {
        break missingId;
      }

      id = R.id.et_logstic_no;
      ScanEditText etLogsticNo = rootView.findViewById(id);
      if (etLogsticNo == null) {
        break missingId;
      }

      id = R.id.et_postage;
      ScanEditText etPostage = rootView.findViewById(id);
      if (etPostage == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      ScanEditText etRemarks = rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_initialize_position;
      ImageView ivInitializePosition = rootView.findViewById(id);
      if (ivInitializePosition == null) {
        break missingId;
      }

      id = R.id.iv_instorage_type;
      ImageView ivInstorageType = rootView.findViewById(id);
      if (ivInstorageType == null) {
        break missingId;
      }

      id = R.id.iv_logistics_company_more;
      ImageView ivLogisticsCompanyMore = rootView.findViewById(id);
      if (ivLogisticsCompanyMore == null) {
        break missingId;
      }

      id = R.id.iv_owner_pull;
      ImageView ivOwnerPull = rootView.findViewById(id);
      if (ivOwnerPull == null) {
        break missingId;
      }

      id = R.id.iv_reason_select;
      ImageView ivReasonSelect = rootView.findViewById(id);
      if (ivReasonSelect == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      LinearLayout layoutBtn = rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.li_in_reason;
      LinearLayout liInReason = rootView.findViewById(id);
      if (liInReason == null) {
        break missingId;
      }

      id = R.id.li_instorage_type;
      LinearLayout liInstorageType = rootView.findViewById(id);
      if (liInstorageType == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      id = R.id.li_suppliers;
      LinearLayout liSuppliers = rootView.findViewById(id);
      if (liSuppliers == null) {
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

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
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

      // findViewById searches the root and all its descendants depth-first and returns the first
      // match, so an ID repeated in the layout binds to the earliest one found.
      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_in_storage_position;
      TextView tvInStoragePosition = rootView.findViewById(id);
      if (tvInStoragePosition == null) {
        break missingId;
      }

      id = R.id.tv_instorage_type;
      TextView tvInstorageType = rootView.findViewById(id);
      if (tvInstorageType == null) {
        break missingId;
      }

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_suppliers_name;
      TextView tvSuppliersName = rootView.findViewById(id);
      if (tvSuppliersName == null) {
        break missingId;
      }

      id = R.id.tv_suppliers_tag;
      TextView tvSuppliersTag = rootView.findViewById(id);
      if (tvSuppliersTag == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup passed, so a wrong root type
      // shows up as ClassCastException here rather than as a missing ID.
      return new SvActivityReceivegoodsWithoutorderBinding((LinearLayout) rootView, btConfirm,
          contentContainer, etInReason, etLogsticNo, etPostage, etRemarks, ivHide,
          ivInitializePosition, ivInstorageType, ivLogisticsCompanyMore, ivOwnerPull,
          ivReasonSelect, ivShow, layoutBtn, layoutOwner, liInReason, liInstorageType,
          liSourceOrderContent, liSuppliers, llLogisticsCompany, llLogsticNo, llOwnerName,
          llPostage, llRemarks, rlGoodsList, tvGoodsAmount, tvInStoragePosition, tvInstorageType,
          tvLogisticsCompany, tvOwnerName, tvSuppliersName, tvSuppliersTag);
    }
    // id is the last ID tried; getResourceName turns it into package:type/entry form, so a missing
    // tv_owner_name gives a message ending in id/tv_owner_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers are not made to catch it and a layout mismatch
    // stops the caller at the point of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
