/*
 * Holds typed references to the views of the without-order receiving layout, so screen code can
 * reach the confirm button, scan and input fields, selector icons, goods list and labels without
 * repeated lookups. inflate builds the tree from
 * R.layout.location_activity_receivegoods_withoutorder and hands its root to bind. bind finds each
 * child by id in a fixed order and calls the private constructor only after all of them are found,
 * so every public field of an instance is non-null. If an id is absent, bind stops at the first
 * one and throws with that id's resource name. The root LinearLayout serves both as getRoot() and
 * as llWithoutOrderReceive.
 */
package jky.df.pda.goodslocation.databinding;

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

import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

public final class LocationActivityReceivegoodsWithoutorderBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot(). bind casts the view it receives to LinearLayout,
   * so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final InputEditText etInReason;

  @NonNull
  public final ScanEditText etLogsticNo;

  @NonNull
  public final ScanEditText etPostage;

  @NonNull
  public final ScanEditText etRemarks;

  @NonNull
  public final ImageView ivHide;

  /**
   * Declared and looked up as a TextView, so code using this field gets the TextView API, not
   * ImageView's.
   */
  @NonNull
  public final TextView ivInitializePosition;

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
   * Same object as rootView. bind assigns the root itself here instead of searching for a child,
   * so changing this view's visibility or padding changes the whole tree.
   */
  @NonNull
  public final LinearLayout llWithoutOrderReceive;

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
   * Private, so instances come only from bind, which has already checked every argument against
   * null. It only stores the references and does no lookup of its own.
   */
  private LocationActivityReceivegoodsWithoutorderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull FrameLayout contentContainer,
      @NonNull InputEditText etInReason, @NonNull ScanEditText etLogsticNo,
      @NonNull ScanEditText etPostage, @NonNull ScanEditText etRemarks, @NonNull ImageView ivHide,
      @NonNull TextView ivInitializePosition, @NonNull ImageView ivInstorageType,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivOwnerPull,
      @NonNull ImageView ivReasonSelect, @NonNull ImageView ivShow,
      @NonNull LinearLayout layoutBtn, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout liInReason, @NonNull LinearLayout liInstorageType,
      @NonNull LinearLayout liSourceOrderContent, @NonNull LinearLayout liSuppliers,
      @NonNull LinearLayout llLogisticsCompany, @NonNull LinearLayout llLogsticNo,
      @NonNull LinearLayout llOwnerName, @NonNull LinearLayout llPostage,
      @NonNull LinearLayout llRemarks, @NonNull LinearLayout llWithoutOrderReceive,
      @NonNull RecyclerView rlGoodsList, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvInStoragePosition, @NonNull TextView tvInstorageType,
      @NonNull TextView tvLogisticsCompany, @NonNull TextView tvOwnerName,
      @NonNull TextView tvSuppliersName, @NonNull TextView tvSuppliersTag) {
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
    this.llWithoutOrderReceive = llWithoutOrderReceive;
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

  /**
   * Inflates with no parent and no attaching, so the root has no parent-derived layout params
   * until someone adds it to a container.
   */
  @NonNull
  public static LocationActivityReceivegoodsWithoutorderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView
   * below would otherwise throw.
   */
  @NonNull
  public static LocationActivityReceivegoodsWithoutorderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params from it, but always with attach false.
    // That way the call returns the layout root, not the parent, and bind receives the view that
    // owns the expected ids.
    View root = inflater.inflate(R.layout.location_activity_receivegoods_withoutorder, parent, false);
    // Attaching is done by hand after inflation, so the binding still wraps the layout root
    // whether or not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each required id up under rootView, in the order of the fields below. It returns a
   * binding only if every lookup succeeds and otherwise throws. It can be used on a tree that has
   * already been inflated elsewhere.
   */
  @NonNull
  public static LocationActivityReceivegoodsWithoutorderBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up. After a break it still names the view that was not
    // found, which the message below reports.
    int id;
    // Labeled block: each failed lookup breaks straight to the throw after the block and skips the
    // constructor, while reaching the return means all lookups passed. Example: if et_postage is
    // absent, bt_confirm through et_logstic_no succeed, id is left at R.id.et_postage, and the
    // exception names that entry.
    missingId: {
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
      TextView ivInitializePosition = rootView.findViewById(id);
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

      // Not searched for, because the root itself is this view. A root that is not a LinearLayout
      // fails with ClassCastException here, before the remaining lookups run.
      LinearLayout llWithoutOrderReceive = (LinearLayout) rootView;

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

      // Every local passed here was checked non-null above, which matches the constructor's
      // @NonNull contract. The rootView cast is the same one already done for
      // llWithoutOrderReceive.
      return new LocationActivityReceivegoodsWithoutorderBinding((LinearLayout) rootView, btConfirm,
          contentContainer, etInReason, etLogsticNo, etPostage, etRemarks, ivHide,
          ivInitializePosition, ivInstorageType, ivLogisticsCompanyMore, ivOwnerPull,
          ivReasonSelect, ivShow, layoutBtn, layoutOwner, liInReason, liInstorageType,
          liSourceOrderContent, liSuppliers, llLogisticsCompany, llLogsticNo, llOwnerName,
          llPostage, llRemarks, llWithoutOrderReceive, rlGoodsList, tvGoodsAmount,
          tvInStoragePosition, tvInstorageType, tvLogisticsCompany, tvOwnerName, tvSuppliersName,
          tvSuppliersTag);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at inflate or bind time, not later on field access, because a binding
    // with a null field is never built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
