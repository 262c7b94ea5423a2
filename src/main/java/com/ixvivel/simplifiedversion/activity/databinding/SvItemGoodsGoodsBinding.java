/*
 * Binds the goods detail item layout, with a LinearLayout root, to typed fields: buttons and
 * button rows, a ScanEditText for weight, an ImageView, a RecyclerView, a nested SwipeMenuLayout
 * and many TextViews. inflate loads the layout and hands the root to bind, which fetches each
 * child by id in field order. bind stops at the first required view that is absent and throws with
 * its resource name. Only when all required views are found does the private constructor store
 * them, with goodsHeader taken from the root itself and tvAddAssistCode allowed to be null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.widget.ScanEditText;

public final class SvItemGoodsGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdatePictrue;

  @NonNull
  public final AppCompatButton btnOccupancy;

  /**
   * Declared as ScanEditText, so the view with id edt_goods_weight must be that class or a
   * subclass, else the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ScanEditText edtGoodsWeight;

  /**
   * The same object as rootView: bind assigns it by casting the root, so it is never looked up and
   * never reported missing.
   */
  @NonNull
  public final LinearLayout goodsHeader;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final LinearLayout llGoodsWeight;

  @NonNull
  public final LinearLayout llSpec;

  @NonNull
  public final TextView locationGoodsBarcode;

  @NonNull
  public final TextView locationGoodsHeaderGoodscode;

  @NonNull
  public final RecyclerView rvGoodsList;

  /**
   * Found by R.id.swipe beneath the LinearLayout root; it is required, so a layout without it
   * makes bind throw.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  /**
   * The only field that may hold null: bind stores whatever findViewById returns without a check,
   * so callers must test it before use.
   */
  @Nullable
  public final TextView tvAddAssistCode;

  @NonNull
  public final TextView tvAssistUnit;

  @NonNull
  public final TextView tvGoodAlias;

  @NonNull
  public final TextView tvGoodEnglishName;

  @NonNull
  public final TextView tvGoodHeight;

  @NonNull
  public final TextView tvGoodLength;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodSupplier;

  @NonNull
  public final TextView tvGoodUnit;

  @NonNull
  public final TextView tvGoodWeight;

  @NonNull
  public final TextView tvGoodWidth;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvSpecGoods;

  /**
   * Takes the views in the same order bind passes them. The parameter list and that call must be
   * kept aligned, because adjacent parameters share types and a swap would still compile.
   */
  private SvItemGoodsGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull LinearLayout btnLayout,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull LinearLayout btnLayoutUpdatePictrue,
      @NonNull AppCompatButton btnOccupancy, @NonNull ScanEditText edtGoodsWeight,
      @NonNull LinearLayout goodsHeader, @NonNull ImageView ivGoods,
      @NonNull LinearLayout llGoodsWeight, @NonNull LinearLayout llSpec,
      @NonNull TextView locationGoodsBarcode, @NonNull TextView locationGoodsHeaderGoodscode,
      @NonNull RecyclerView rvGoodsList, @NonNull SwipeMenuLayout swipe,
      @Nullable TextView tvAddAssistCode, @NonNull TextView tvAssistUnit,
      @NonNull TextView tvGoodAlias, @NonNull TextView tvGoodEnglishName,
      @NonNull TextView tvGoodHeight, @NonNull TextView tvGoodLength, @NonNull TextView tvGoodName,
      @NonNull TextView tvGoodSupplier, @NonNull TextView tvGoodUnit,
      @NonNull TextView tvGoodWeight, @NonNull TextView tvGoodWidth, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvOwnerName, @NonNull TextView tvSpecGoods) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnLayout = btnLayout;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdatePictrue = btnLayoutUpdatePictrue;
    this.btnOccupancy = btnOccupancy;
    this.edtGoodsWeight = edtGoodsWeight;
    this.goodsHeader = goodsHeader;
    this.ivGoods = ivGoods;
    this.llGoodsWeight = llGoodsWeight;
    this.llSpec = llSpec;
    this.locationGoodsBarcode = locationGoodsBarcode;
    this.locationGoodsHeaderGoodscode = locationGoodsHeaderGoodscode;
    this.rvGoodsList = rvGoodsList;
    this.swipe = swipe;
    this.tvAddAssistCode = tvAddAssistCode;
    this.tvAssistUnit = tvAssistUnit;
    this.tvGoodAlias = tvGoodAlias;
    this.tvGoodEnglishName = tvGoodEnglishName;
    this.tvGoodHeight = tvGoodHeight;
    this.tvGoodLength = tvGoodLength;
    this.tvGoodName = tvGoodName;
    this.tvGoodSupplier = tvGoodSupplier;
    this.tvGoodUnit = tvGoodUnit;
    this.tvGoodWeight = tvGoodWeight;
    this.tvGoodWidth = tvGoodWidth;
    this.tvGoodsNo = tvGoodsNo;
    this.tvOwnerName = tvOwnerName;
    this.tvSpecGoods = tvSpecGoods;
  }

  /**
   * Returns the outer LinearLayout, which is also the goodsHeader field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so root is always the item view. Attachment happens below
    // only when attachToParent is true, using the same parent that supplied layout parameters.
    View root = inflater.inflate(R.layout.sv_item_goods_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemGoodsGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each required view updates id before its findViewById so the throw below can name it. For
    // example, if bt_confirm through edt_goods_weight are found and iv_goods is missing, id is
    // R.id.iv_goods at the break.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = (LinearLayout) rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_pictrue;
      LinearLayout btnLayoutUpdatePictrue = (LinearLayout) rootView.findViewById(id);
      if (btnLayoutUpdatePictrue == null) {
        break missingId;
      }

      id = R.id.btn_occupancy;
      AppCompatButton btnOccupancy = (AppCompatButton) rootView.findViewById(id);
      if (btnOccupancy == null) {
        break missingId;
      }

      id = R.id.edt_goods_weight;
      ScanEditText edtGoodsWeight = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsWeight == null) {
        break missingId;
      }

      // No findViewById here: the root is cast and reused, so id still holds R.id.edt_goods_weight
      // until the next assignment, and a root that is not a LinearLayout fails with
      // ClassCastException.
      LinearLayout goodsHeader = (LinearLayout) rootView;

      id = R.id.iv_goods;
      ImageView ivGoods = (ImageView) rootView.findViewById(id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.ll_goods_weight;
      LinearLayout llGoodsWeight = (LinearLayout) rootView.findViewById(id);
      if (llGoodsWeight == null) {
        break missingId;
      }

      id = R.id.ll_spec;
      LinearLayout llSpec = (LinearLayout) rootView.findViewById(id);
      if (llSpec == null) {
        break missingId;
      }

      id = R.id.location_goods_barcode;
      TextView locationGoodsBarcode = (TextView) rootView.findViewById(id);
      if (locationGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.location_goods_header_goodscode;
      TextView locationGoodsHeaderGoodscode = (TextView) rootView.findViewById(id);
      if (locationGoodsHeaderGoodscode == null) {
        break missingId;
      }

      // The RecyclerView is only located here; this binding sets no adapter or layout manager on
      // it.
      id = R.id.rv_goods_list;
      RecyclerView rvGoodsList = (RecyclerView) rootView.findViewById(id);
      if (rvGoodsList == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      TextView tvAddAssistCode = (TextView) rootView.findViewById(R.id.tv_add_assist_code);

      // The optional lookup above never assigns id, so reassigning it here keeps the error message
      // correct if tv_assist_unit is missing.
      id = R.id.tv_assist_unit;
      TextView tvAssistUnit = (TextView) rootView.findViewById(id);
      if (tvAssistUnit == null) {
        break missingId;
      }

      id = R.id.tv_good_alias;
      TextView tvGoodAlias = (TextView) rootView.findViewById(id);
      if (tvGoodAlias == null) {
        break missingId;
      }

      id = R.id.tv_good_english_name;
      TextView tvGoodEnglishName = (TextView) rootView.findViewById(id);
      if (tvGoodEnglishName == null) {
        break missingId;
      }

      id = R.id.tv_good_height;
      TextView tvGoodHeight = (TextView) rootView.findViewById(id);
      if (tvGoodHeight == null) {
        break missingId;
      }

      id = R.id.tv_good_length;
      TextView tvGoodLength = (TextView) rootView.findViewById(id);
      if (tvGoodLength == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = (TextView) rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_good_supplier;
      TextView tvGoodSupplier = (TextView) rootView.findViewById(id);
      if (tvGoodSupplier == null) {
        break missingId;
      }

      id = R.id.tv_good_unit;
      TextView tvGoodUnit = (TextView) rootView.findViewById(id);
      if (tvGoodUnit == null) {
        break missingId;
      }

      id = R.id.tv_good_weight;
      TextView tvGoodWeight = (TextView) rootView.findViewById(id);
      if (tvGoodWeight == null) {
        break missingId;
      }

      id = R.id.tv_good_width;
      TextView tvGoodWidth = (TextView) rootView.findViewById(id);
      if (tvGoodWidth == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // tv_spec_goods is the last required lookup; passing it means every required id resolved and
      // the return below is reached.
      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = (TextView) rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      // Arguments go in constructor parameter order. rootView is cast again for the root field, so
      // rootView and goodsHeader end up as the same object.
      return new SvItemGoodsGoodsBinding((LinearLayout) rootView, btConfirm, btnLayout,
          btnLayoutPrintLabel, btnLayoutUpdatePictrue, btnOccupancy, edtGoodsWeight, goodsHeader,
          ivGoods, llGoodsWeight, llSpec, locationGoodsBarcode, locationGoodsHeaderGoodscode,
          rvGoodsList, swipe, tvAddAssistCode, tvAssistUnit, tvGoodAlias, tvGoodEnglishName,
          tvGoodHeight, tvGoodLength, tvGoodName, tvGoodSupplier, tvGoodUnit, tvGoodWeight,
          tvGoodWidth, tvGoodsNo, tvOwnerName, tvSpecGoods);
    }
    // Reached only through a break; getResourceName resolves the failed id into its
    // package:type/entry name, which is appended to the fixed prefix before NullPointerException
    // is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
