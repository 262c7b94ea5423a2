/*
 * Binds the views of the location_item_goods_goods layout to typed fields, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind finds
 * each view by ID under the root and stops with an exception at the first required ID that is
 * missing. It then hands the results to the private constructor, which only stores them. The root
 * must be a LinearLayout and doubles as goodsHeader, while three TextViews may be null when the
 * layout lacks them.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * Every field is final and is set once from bind, so a binding stays tied to the single view tree
 * it was built from and cannot be pointed at another one.
 */
@SuppressWarnings("ALL")
public final class LocationItemGoodsGoodsBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after the cast to LinearLayout; goodsHeader refers to this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutAssistCode;

  @NonNull
  public final LinearLayout btnLayoutPositionBind;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdatePictrue;

  /**
   * This view is not looked up by ID: bind assigns the root itself here, so goodsHeader and
   * getRoot() return the same instance.
   */
  @NonNull
  public final LinearLayout goodsHeader;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final LinearLayout llGoodsNo;

  @NonNull
  public final LinearLayout llSpec;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView locationGoodsBarcode;

  @NonNull
  public final TextView locationGoodsHeaderGoodscode;

  /**
   * A RecyclerView nested inside the item; bind sets neither an adapter nor a layout manager on
   * it, so the caller must do both before it shows anything.
   */
  @NonNull
  public final RecyclerView rvGoodsList;

  @NonNull
  public final SwipeMenuLayout swipe;

  /**
   * Nullable because bind looks this view up without a missing-ID check, so unlike the required
   * views it may be null and callers must test it before use.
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

  /**
   * Nullable for the same reason as tvAddAssistCode: it is null when the layout has no view with
   * this ID.
   */
  @Nullable
  public final TextView tvPositionBind;

  /**
   * Also optional and possibly null, so callers must check it like the other two nullable
   * TextViews.
   */
  @Nullable
  public final TextView tvPrintLabel;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvSevenDaySalesVolume;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvThirtyDaySalesVolume;

  private LocationItemGoodsGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayoutAssistCode, @NonNull LinearLayout btnLayoutPositionBind,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull LinearLayout btnLayoutUpdatePictrue,
      @NonNull LinearLayout goodsHeader, @NonNull ImageView ivGoods,
      @NonNull LinearLayout llGoodsNo, @NonNull LinearLayout llSpec,
      @NonNull LinearLayout llUnit, @NonNull TextView locationGoodsBarcode,
      @NonNull TextView locationGoodsHeaderGoodscode, @NonNull RecyclerView rvGoodsList,
      @NonNull SwipeMenuLayout swipe, @Nullable TextView tvAddAssistCode,
      @NonNull TextView tvAssistUnit, @NonNull TextView tvGoodAlias,
      @NonNull TextView tvGoodEnglishName, @NonNull TextView tvGoodHeight,
      @NonNull TextView tvGoodLength, @NonNull TextView tvGoodName,
      @NonNull TextView tvGoodSupplier, @NonNull TextView tvGoodUnit,
      @NonNull TextView tvGoodWeight, @NonNull TextView tvGoodWidth,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvOwnerName,
      @Nullable TextView tvPositionBind, @Nullable TextView tvPrintLabel,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvSevenDaySalesVolume,
      @NonNull TextView tvSpecGoods, @NonNull TextView tvThirtyDaySalesVolume) {
    // The constructor only stores references; it reads and changes no view state, so building a
    // binding has no visible effect on the layout.
    this.rootView = rootView;
    this.btnLayoutAssistCode = btnLayoutAssistCode;
    this.btnLayoutPositionBind = btnLayoutPositionBind;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdatePictrue = btnLayoutUpdatePictrue;
    this.goodsHeader = goodsHeader;
    this.ivGoods = ivGoods;
    this.llGoodsNo = llGoodsNo;
    this.llSpec = llSpec;
    this.llUnit = llUnit;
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
    this.tvPositionBind = tvPositionBind;
    this.tvPrintLabel = tvPrintLabel;
    this.tvSelectUnit = tvSelectUnit;
    this.tvSevenDaySalesVolume = tvSevenDaySalesVolume;
    this.tvSpecGoods = tvSpecGoods;
    this.tvThirtyDaySalesVolume = tvThirtyDaySalesVolume;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; the object is the same one exposed as
   * goodsHeader.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so no parent layout params are generated for the root.
   */
  @NonNull
  public static LocationItemGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root rather than the
    // parent, which bind needs; parent is still passed so its layout params are generated for that
    // root.
    View root = inflater.inflate(R.layout.location_item_goods_goods, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsGoodsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the ID that failed; reaching the end of the block means every required
    // view was found.
    missingId: {
      id = R.id.btn_layout_assist_code;
      LinearLayout btnLayoutAssistCode = rootView.findViewById(id);
      if (btnLayoutAssistCode == null) {
        break missingId;
      }

      id = R.id.btn_layout_position_bind;
      LinearLayout btnLayoutPositionBind = rootView.findViewById(id);
      if (btnLayoutPositionBind == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_pictrue;
      LinearLayout btnLayoutUpdatePictrue = rootView.findViewById(id);
      if (btnLayoutUpdatePictrue == null) {
        break missingId;
      }

      // No lookup happens here; the cast throws ClassCastException when the root is not a
      // LinearLayout, before any later view is searched.
      LinearLayout goodsHeader = (LinearLayout) rootView;

      id = R.id.iv_goods;
      ImageView ivGoods = rootView.findViewById(id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.ll_goods_no;
      LinearLayout llGoodsNo = rootView.findViewById(id);
      if (llGoodsNo == null) {
        break missingId;
      }

      id = R.id.ll_spec;
      LinearLayout llSpec = rootView.findViewById(id);
      if (llSpec == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.location_goods_barcode;
      TextView locationGoodsBarcode = rootView.findViewById(id);
      if (locationGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.location_goods_header_goodscode;
      TextView locationGoodsHeaderGoodscode = rootView.findViewById(id);
      if (locationGoodsHeaderGoodscode == null) {
        break missingId;
      }

      id = R.id.rv_goods_list;
      RecyclerView rvGoodsList = rootView.findViewById(id);
      if (rvGoodsList == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      // Optional view, may be absent
      TextView tvAddAssistCode = rootView.findViewById(R.id.tv_add_assist_code);

      id = R.id.tv_assist_unit;
      TextView tvAssistUnit = rootView.findViewById(id);
      if (tvAssistUnit == null) {
        break missingId;
      }

      id = R.id.tv_good_alias;
      TextView tvGoodAlias = rootView.findViewById(id);
      if (tvGoodAlias == null) {
        break missingId;
      }

      id = R.id.tv_good_english_name;
      TextView tvGoodEnglishName = rootView.findViewById(id);
      if (tvGoodEnglishName == null) {
        break missingId;
      }

      id = R.id.tv_good_height;
      TextView tvGoodHeight = rootView.findViewById(id);
      if (tvGoodHeight == null) {
        break missingId;
      }

      id = R.id.tv_good_length;
      TextView tvGoodLength = rootView.findViewById(id);
      if (tvGoodLength == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_good_supplier;
      TextView tvGoodSupplier = rootView.findViewById(id);
      if (tvGoodSupplier == null) {
        break missingId;
      }

      id = R.id.tv_good_unit;
      TextView tvGoodUnit = rootView.findViewById(id);
      if (tvGoodUnit == null) {
        break missingId;
      }

      id = R.id.tv_good_weight;
      TextView tvGoodWeight = rootView.findViewById(id);
      if (tvGoodWeight == null) {
        break missingId;
      }

      id = R.id.tv_good_width;
      TextView tvGoodWidth = rootView.findViewById(id);
      if (tvGoodWidth == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // Optional views, may be absent
      TextView tvPositionBind = rootView.findViewById(R.id.tv_position_bind);

      // Like tvPositionBind, this lookup has no null check, so a layout without tv_print_label
      // still binds, with this field left null.
      TextView tvPrintLabel = rootView.findViewById(R.id.tv_print_label);

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_seven_day_sales_volume;
      TextView tvSevenDaySalesVolume = rootView.findViewById(id);
      if (tvSevenDaySalesVolume == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_thirty_day_sales_volume;
      TextView tvThirtyDaySalesVolume = rootView.findViewById(id);
      if (tvThirtyDaySalesVolume == null) {
        break missingId;
      }

      // The root is cast again here; the goodsHeader cast above has already shown that it is a
      // LinearLayout.
      return new LocationItemGoodsGoodsBinding((LinearLayout) rootView, btnLayoutAssistCode,
          btnLayoutPositionBind, btnLayoutPrintLabel, btnLayoutUpdatePictrue, goodsHeader, ivGoods,
          llGoodsNo, llSpec, llUnit, locationGoodsBarcode, locationGoodsHeaderGoodscode,
          rvGoodsList, swipe, tvAddAssistCode, tvAssistUnit, tvGoodAlias, tvGoodEnglishName,
          tvGoodHeight, tvGoodLength, tvGoodName, tvGoodSupplier, tvGoodUnit, tvGoodWeight,
          tvGoodWidth, tvGoodsNo, tvOwnerName, tvPositionBind, tvPrintLabel, tvSelectUnit,
          tvSevenDaySalesVolume, tvSpecGoods, tvThirtyDaySalesVolume);
    }
    // getResourceName returns the full package:type/entry form, so a missing tv_good_name is
    // reported with a name ending in ":id/tv_good_name".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in a fixed order, so if both iv_goods and swipe are missing, only iv_goods is
    // reported; swipe surfaces on the next run once iv_goods exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
