/*
 * Holds direct references to the views of the location_item_simple_check_goods layout so callers
 * can reach them without doing their own lookups. A caller either inflates the layout through one
 * of the inflate overloads, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up each required child by ID in a fixed order and builds the holder only when
 * every lookup succeeds. The first ID it cannot find stops the lookup and is reported by resource
 * name in a NullPointerException. The root must be a SwipeMenuLayout, and it is exposed both
 * through getRoot and through the itemContain field.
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

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * Each bound view is a public final field. bind calls the constructor only after every lookup has
 * succeeded, so no field is null on an instance that bind returns.
 */
public final class LocationItemSimpleCheckGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated row, kept private so that getRoot is the way to reach it as a
   * SwipeMenuLayout.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView edtPicked;

  /**
   * Typed as MaxHeightRecyclerView, so the view with this ID must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaxHeightRecyclerView goodsFlagRecyclerView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of searching for a child.
   */
  @NonNull
  public final SwipeMenuLayout itemContain;

  @NonNull
  public final ImageView ivAddFlag;

  @NonNull
  public final ImageView ivCleanFlag;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageSmall;

  @NonNull
  public final LinearLayout layoutBatch;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llBoxInfo;

  @NonNull
  public final LinearLayout llErrorRegist;

  @NonNull
  public final LinearLayout llFlag;

  @NonNull
  public final LinearLayout llGoodsFlag;

  @NonNull
  public final LinearLayout llPicked;

  @NonNull
  public final LinearLayout llSelectFlag;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final LinearLayout printLabel;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final RecyclerView recycleviewBoxInfo;

  @NonNull
  public final TextView tvAmountTag;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final CopyTextView tvBarcode;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvBatchno;

  @NonNull
  public final TextView tvBigmodeSerialIuput;

  @NonNull
  public final TextView tvErrorRegist;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsFlag;

  @NonNull
  public final TextView tvGoodsLayout;

  @NonNull
  public final TextView tvGoodsManufacturer;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNumber;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvPrintLabel;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvSerialIuput;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnitGoods;

  @NonNull
  public final View vLine;

  @NonNull
  public final View viewErrorRegistEmpty;

  /**
   * Only stores references and does no checks of its own. bind is its only caller, so the argument
   * order there must match this parameter list one for one, or views would land in the wrong
   * fields.
   */
  private LocationItemSimpleCheckGoodsBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView edtPicked, @NonNull MaxHeightRecyclerView goodsFlagRecyclerView,
      @NonNull SwipeMenuLayout itemContain, @NonNull ImageView ivAddFlag,
      @NonNull ImageView ivCleanFlag, @NonNull ImageView ivImage, @NonNull ImageView ivImageSmall,
      @NonNull LinearLayout layoutBatch, @NonNull LinearLayout layoutGoods,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llBoxInfo,
      @NonNull LinearLayout llErrorRegist, @NonNull LinearLayout llFlag,
      @NonNull LinearLayout llGoodsFlag, @NonNull LinearLayout llPicked,
      @NonNull LinearLayout llSelectFlag, @NonNull LinearLayout llUnit,
      @NonNull LinearLayout printLabel, @NonNull RecyclerView recycleview,
      @NonNull RecyclerView recycleviewBoxInfo, @NonNull TextView tvAmountTag,
      @NonNull TextView tvApprovalNumber, @NonNull TextView tvAssistunit,
      @NonNull CopyTextView tvBarcode, @NonNull TextView tvBatchDetail,
      @NonNull TextView tvBatchno, @NonNull TextView tvBigmodeSerialIuput,
      @NonNull TextView tvErrorRegist, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvGoodsFlag, @NonNull TextView tvGoodsLayout,
      @NonNull TextView tvGoodsManufacturer, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNumber,
      @NonNull TextView tvPositionName, @NonNull TextView tvPrintLabel,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvSerialIuput,
      @NonNull TextView tvSpecGoods, @NonNull TextView tvUnit, @NonNull TextView tvUnitGoods,
      @NonNull View vLine, @NonNull View viewErrorRegistEmpty) {
    this.rootView = rootView;
    this.edtPicked = edtPicked;
    this.goodsFlagRecyclerView = goodsFlagRecyclerView;
    this.itemContain = itemContain;
    this.ivAddFlag = ivAddFlag;
    this.ivCleanFlag = ivCleanFlag;
    this.ivImage = ivImage;
    this.ivImageSmall = ivImageSmall;
    this.layoutBatch = layoutBatch;
    this.layoutGoods = layoutGoods;
    this.llBatch = llBatch;
    this.llBoxInfo = llBoxInfo;
    this.llErrorRegist = llErrorRegist;
    this.llFlag = llFlag;
    this.llGoodsFlag = llGoodsFlag;
    this.llPicked = llPicked;
    this.llSelectFlag = llSelectFlag;
    this.llUnit = llUnit;
    this.printLabel = printLabel;
    this.recycleview = recycleview;
    this.recycleviewBoxInfo = recycleviewBoxInfo;
    this.tvAmountTag = tvAmountTag;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvAssistunit = tvAssistunit;
    this.tvBarcode = tvBarcode;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchno = tvBatchno;
    this.tvBigmodeSerialIuput = tvBigmodeSerialIuput;
    this.tvErrorRegist = tvErrorRegist;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsFlag = tvGoodsFlag;
    this.tvGoodsLayout = tvGoodsLayout;
    this.tvGoodsManufacturer = tvGoodsManufacturer;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNumber = tvGoodsNumber;
    this.tvPositionName = tvPositionName;
    this.tvPrintLabel = tvPrintLabel;
    this.tvSelectUnit = tvSelectUnit;
    this.tvSerialIuput = tvSerialIuput;
    this.tvSpecGoods = tvSpecGoods;
    this.tvUnit = tvUnit;
    this.tvUnitGoods = tvUnitGoods;
    this.vLine = vLine;
    this.viewErrorRegistEmpty = viewErrorRegistEmpty;
  }

  /**
   * Fulfils ViewBinding with a covariant return type, so callers get the SwipeMenuLayout without a
   * cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not turned into layout params
   * and the row is left detached.
   */
  @NonNull
  public static LocationItemSimpleCheckGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads route through this method, and it always ends in bind.
   */
  @NonNull
  public static LocationItemSimpleCheckGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and attaches by hand below. The parent is still passed so
    // the inflater can build layout params from the root's XML attributes. This also means root is
    // the row itself and not the parent, which is what inflating with attach set to true would
    // have returned, so bind gets the view it expects.
    View root = inflater.inflate(R.layout.location_item_simple_check_goods, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout, whether it came through inflate or from
   * elsewhere. It returns a new holder on each call and stores nothing on the view.
   */
  @NonNull
  public static LocationItemSimpleCheckGoodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup a single exit. Each step writes its ID into id
    // before searching, so after a break id still names the view that was not found, and the code
    // after the block reports it.
    missingId: {
      // Lookups run in field order, so if several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.edt_picked;
      TextView edtPicked = rootView.findViewById(id);
      if (edtPicked == null) {
        break missingId;
      }

      id = R.id.goodsFlagRecyclerView;
      MaxHeightRecyclerView goodsFlagRecyclerView = rootView.findViewById(id);
      if (goodsFlagRecyclerView == null) {
        break missingId;
      }

      // No lookup is done here, since the root itself is this view. The cast throws
      // ClassCastException if the layout's root is not a SwipeMenuLayout. Because it comes after
      // the first two lookups, a missing edt_picked or goodsFlagRecyclerView is reported before a
      // wrong root type would be.
      SwipeMenuLayout itemContain = (SwipeMenuLayout) rootView;

      id = R.id.iv_add_flag;
      ImageView ivAddFlag = rootView.findViewById(id);
      if (ivAddFlag == null) {
        break missingId;
      }

      id = R.id.iv_clean_flag;
      ImageView ivCleanFlag = rootView.findViewById(id);
      if (ivCleanFlag == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_small;
      ImageView ivImageSmall = rootView.findViewById(id);
      if (ivImageSmall == null) {
        break missingId;
      }

      id = R.id.layout_batch;
      LinearLayout layoutBatch = rootView.findViewById(id);
      if (layoutBatch == null) {
        break missingId;
      }

      id = R.id.layoutGoods;
      LinearLayout layoutGoods = rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.ll_batch;
      LinearLayout llBatch = rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.ll_box_info;
      LinearLayout llBoxInfo = rootView.findViewById(id);
      if (llBoxInfo == null) {
        break missingId;
      }

      id = R.id.ll_error_regist;
      LinearLayout llErrorRegist = rootView.findViewById(id);
      if (llErrorRegist == null) {
        break missingId;
      }

      id = R.id.ll_flag;
      LinearLayout llFlag = rootView.findViewById(id);
      if (llFlag == null) {
        break missingId;
      }

      id = R.id.ll_goods_flag;
      LinearLayout llGoodsFlag = rootView.findViewById(id);
      if (llGoodsFlag == null) {
        break missingId;
      }

      id = R.id.ll_picked;
      LinearLayout llPicked = rootView.findViewById(id);
      if (llPicked == null) {
        break missingId;
      }

      id = R.id.ll_select_flag;
      LinearLayout llSelectFlag = rootView.findViewById(id);
      if (llSelectFlag == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.printLabel;
      LinearLayout printLabel = rootView.findViewById(id);
      if (printLabel == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.recycleview_box_info;
      RecyclerView recycleviewBoxInfo = rootView.findViewById(id);
      if (recycleviewBoxInfo == null) {
        break missingId;
      }

      id = R.id.tv_amount_tag;
      TextView tvAmountTag = rootView.findViewById(id);
      if (tvAmountTag == null) {
        break missingId;
      }

      id = R.id.tv_approval_number;
      TextView tvApprovalNumber = rootView.findViewById(id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      // The result is assigned to CopyTextView, so a view of another type under tv_barcode makes
      // this assignment throw ClassCastException instead of reaching the null check.
      CopyTextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_batchno;
      TextView tvBatchno = rootView.findViewById(id);
      if (tvBatchno == null) {
        break missingId;
      }

      id = R.id.tv_bigmode_serial_iuput;
      TextView tvBigmodeSerialIuput = rootView.findViewById(id);
      if (tvBigmodeSerialIuput == null) {
        break missingId;
      }

      id = R.id.tv_error_regist;
      TextView tvErrorRegist = rootView.findViewById(id);
      if (tvErrorRegist == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_goods_flag;
      TextView tvGoodsFlag = rootView.findViewById(id);
      if (tvGoodsFlag == null) {
        break missingId;
      }

      id = R.id.tv_goods_layout;
      TextView tvGoodsLayout = rootView.findViewById(id);
      if (tvGoodsLayout == null) {
        break missingId;
      }

      id = R.id.tv_goods_manufacturer;
      TextView tvGoodsManufacturer = rootView.findViewById(id);
      if (tvGoodsManufacturer == null) {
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

      id = R.id.tv_goods_number;
      TextView tvGoodsNumber = rootView.findViewById(id);
      if (tvGoodsNumber == null) {
        break missingId;
      }

      id = R.id.tv_position_name;
      TextView tvPositionName = rootView.findViewById(id);
      if (tvPositionName == null) {
        break missingId;
      }

      id = R.id.tv_print_label;
      TextView tvPrintLabel = rootView.findViewById(id);
      if (tvPrintLabel == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_serial_iuput;
      TextView tvSerialIuput = rootView.findViewById(id);
      if (tvSerialIuput == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit_goods;
      TextView tvUnitGoods = rootView.findViewById(id);
      if (tvUnitGoods == null) {
        break missingId;
      }

      id = R.id.v_line;
      // This lookup and the next are typed as plain View, so any view type passes, and only the
      // presence of the ID is checked.
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_error_regist_empty;
      View viewErrorRegistEmpty = rootView.findViewById(id);
      if (viewErrorRegistEmpty == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. rootView is cast again for the root field,
      // so the root field and itemContain refer to the same object.
      return new LocationItemSimpleCheckGoodsBinding((SwipeMenuLayout) rootView, edtPicked,
          goodsFlagRecyclerView, itemContain, ivAddFlag, ivCleanFlag, ivImage, ivImageSmall,
          layoutBatch, layoutGoods, llBatch, llBoxInfo, llErrorRegist, llFlag, llGoodsFlag, llPicked,
          llSelectFlag, llUnit, printLabel, recycleview, recycleviewBoxInfo, tvAmountTag,
          tvApprovalNumber, tvAssistunit, tvBarcode, tvBatchDetail, tvBatchno, tvBigmodeSerialIuput,
          tvErrorRegist, tvGoodsAmount, tvGoodsFlag, tvGoodsLayout, tvGoodsManufacturer, tvGoodsName,
          tvGoodsNo, tvGoodsNumber, tvPositionName, tvPrintLabel, tvSelectUnit, tvSerialIuput,
          tvSpecGoods, tvUnit, tvUnitGoods, vLine, viewErrorRegistEmpty);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/name
    // form so the message names the missing view. This local shares its name with the block label,
    // which Java allows because labels and variables use separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind. A layout edit that drops any of the IDs
    // above shows up at this point the first time a row is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
