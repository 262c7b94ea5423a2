/*
 * Looks up the widgets of one settings screen layout and keeps final, typed references to them, so
 * callers never have to search the view tree again. Control enters through either inflate method
 * or directly through bind. inflate builds the tree from
 * R.layout.location_activity_out_stock_check_set, may add it to a parent, and then hands the root
 * to bind. bind resolves the IDs in a fixed order and stops at the first one not in the tree,
 * throwing with that ID's resource name; otherwise it passes every reference to the private
 * constructor. An instance holds nothing but these references, and getRoot returns the ScrollView
 * that was bound.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

/**
 * 出库验货设置界面View-Binding类
 */
public final class LocationActivityOutStockCheckSetBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ScrollView, so the layout's top
   * element must be a ScrollView or binding fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the constructor, so a binding always points at the
   * views of the one tree it was built from; inflating again gives a new binding over new view
   * objects.
   */
  @NonNull
  public final ToggleButton addPack;

  /**
   * Only the lookup happens here: the binding sets no adapter or layout manager, so the caller
   * must supply both before this RecyclerView shows any items.
   */
  @NonNull
  public final RecyclerView barcodeRecycleview;

  /**
   * ToggleButton fields take their type from the layout. If the view carrying the matching ID is
   * another class, the assignment in bind throws ClassCastException rather than leaving the field
   * null.
   */
  @NonNull
  public final ToggleButton btnFillingCount;

  @NonNull
  public final ToggleButton btnGoodsMark;

  @NonNull
  public final ToggleButton btnGoodsNumber;

  @NonNull
  public final ToggleButton btnInspectionCount;

  @NonNull
  public final ToggleButton btnPendingOrder;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnPrintLabel;

  @NonNull
  public final ToggleButton btnQuickCode;

  @NonNull
  public final ToggleButton btnTakePicture;

  @NonNull
  public final ToggleButton btnUniversalCode;

  @NonNull
  public final ToggleButton btnVideoFunction;

  /**
   * CheckBox fields keep whatever checked state the layout declares until the caller changes it,
   * because bind reads nothing from them.
   */
  @NonNull
  public final CheckBox cbLabel;

  @NonNull
  public final CheckBox cbPicker;

  /**
   * InputEditText fields are located by ID like the rest; any input handling belongs to that
   * widget class, not to this binding.
   */
  @NonNull
  public final InputEditText etCompleteCheckingCode;

  @NonNull
  public final InputEditText etResetCode;

  @NonNull
  public final InputEditText etUniversalCode;

  @NonNull
  public final InputEditText etUnpackingCode;

  @NonNull
  public final ToggleButton exchangeBatch;

  /**
   * LinearLayout containers are bound like the other views; changing a container's visibility
   * hides or shows all of its children at once, per standard View behaviour.
   */
  @NonNull
  public final LinearLayout layoutCameraAisle;

  @NonNull
  public final LinearLayout layoutCameraPosition;

  @NonNull
  public final LinearLayout layoutCameraType;

  @NonNull
  public final LinearLayout layoutCameraVideoPosition;

  @NonNull
  public final LinearLayout layoutExchangeBatch;

  @NonNull
  public final LinearLayout layoutGoodsAlias;

  @NonNull
  public final LinearLayout layoutMaterialsApply;

  @NonNull
  public final LinearLayout layoutMaterialsReplace;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintLabel;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout layoutQuickCode;

  @NonNull
  public final LinearLayout layoutRegisterMaterials;

  @NonNull
  public final LinearLayout layoutRegisteredPackerType;

  @NonNull
  public final LinearLayout layoutRegistrationType;

  @NonNull
  public final LinearLayout layoutWeightType;

  @NonNull
  public final LinearLayout layoutWeightUnit;

  @NonNull
  public final LinearLayout liOrderDetailShowCheck;

  @NonNull
  public final LinearLayout llPackageNo;

  @NonNull
  public final CheckBox logisticCB;

  @NonNull
  public final ToggleButton mustRegisterMaterials;

  @NonNull
  public final CheckBox packBoxCB;

  @NonNull
  public final CheckBox packListCB;

  @NonNull
  public final CheckBox postCB;

  /**
   * This is a second RecyclerView, distinct from barcodeRecycleview only by its ID, so the two IDs
   * must stay different in the layout for each field to get its own list.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ToggleButton registWeight;

  @NonNull
  public final ToggleButton registerMaterials;

  @NonNull
  public final ToggleButton registeredDistributor;

  @NonNull
  public final ToggleButton registeredPacker;

  @NonNull
  public final ToggleButton replaceMaterials;

  /**
   * Same object as rootView. bind casts the root itself instead of searching for a child, so this
   * field and getRoot() return one instance.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToggleButton showGoodsAlias;

  @NonNull
  public final ToggleButton showJobTag;

  @NonNull
  public final ToggleButton showMaterials;

  @NonNull
  public final ToggleButton tbShowOrderInfo;

  /**
   * TextView fields show the layout's initial text until updated, since the binding writes no
   * text.
   */
  @NonNull
  public final TextView tvCameraAisle;

  @NonNull
  public final TextView tvCameraPosition;

  @NonNull
  public final TextView tvCameraType;

  @NonNull
  public final TextView tvCameraVideoPosition;

  @NonNull
  public final TextView tvGoodsAlias;

  @NonNull
  public final TextView tvMaterialsApply;

  @NonNull
  public final TextView tvPackageType;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvPrintingLabelRules;

  @NonNull
  public final TextView tvPrintingLabelTime;

  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final TextView tvRegisteredPackerType;

  @NonNull
  public final TextView tvRegistrationType;

  @NonNull
  public final TextView tvWeightType;

  @NonNull
  public final TextView tvWeightUnit;

  @NonNull
  public final ToggleButton unboxing;

  /**
   * Declared as plain View, so any view class carrying this ID binds without a cast failure; only
   * its presence is checked.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to create an instance. Arguments are positional and many
   * share a type, so swapping two ToggleButtons in the call inside bind would compile yet wire the
   * wrong widgets to the fields.
   */
  private LocationActivityOutStockCheckSetBinding(@NonNull ScrollView rootView,
      @NonNull ToggleButton addPack, @NonNull RecyclerView barcodeRecycleview,
      @NonNull ToggleButton btnFillingCount, @NonNull ToggleButton btnGoodsMark,
      @NonNull ToggleButton btnGoodsNumber, @NonNull ToggleButton btnInspectionCount,
      @NonNull ToggleButton btnPendingOrder, @NonNull ToggleButton btnPrint,
      @NonNull ToggleButton btnPrintLabel, @NonNull ToggleButton btnQuickCode,
      @NonNull ToggleButton btnTakePicture, @NonNull ToggleButton btnUniversalCode,
      @NonNull ToggleButton btnVideoFunction, @NonNull CheckBox cbLabel, @NonNull CheckBox cbPicker,
      @NonNull InputEditText etCompleteCheckingCode, @NonNull InputEditText etResetCode,
      @NonNull InputEditText etUniversalCode, @NonNull InputEditText etUnpackingCode,
      @NonNull ToggleButton exchangeBatch, @NonNull LinearLayout layoutCameraAisle,
      @NonNull LinearLayout layoutCameraPosition, @NonNull LinearLayout layoutCameraType,
      @NonNull LinearLayout layoutCameraVideoPosition, @NonNull LinearLayout layoutExchangeBatch,
      @NonNull LinearLayout layoutGoodsAlias, @NonNull LinearLayout layoutMaterialsApply,
      @NonNull LinearLayout layoutMaterialsReplace, @NonNull LinearLayout layoutPrint,
      @NonNull LinearLayout layoutPrintLabel, @NonNull LinearLayout layoutPrintTime,
      @NonNull LinearLayout layoutQuickCode, @NonNull LinearLayout layoutRegisterMaterials,
      @NonNull LinearLayout layoutRegisteredPackerType,
      @NonNull LinearLayout layoutRegistrationType, @NonNull LinearLayout layoutWeightType,
      @NonNull LinearLayout layoutWeightUnit, @NonNull LinearLayout liOrderDetailShowCheck,
      @NonNull LinearLayout llPackageNo, @NonNull CheckBox logisticCB,
      @NonNull ToggleButton mustRegisterMaterials, @NonNull CheckBox packBoxCB,
      @NonNull CheckBox packListCB, @NonNull CheckBox postCB, @NonNull RecyclerView recycleview,
      @NonNull ToggleButton registWeight, @NonNull ToggleButton registerMaterials,
      @NonNull ToggleButton registeredDistributor, @NonNull ToggleButton registeredPacker,
      @NonNull ToggleButton replaceMaterials, @NonNull ScrollView scrollView,
      @NonNull ToggleButton showGoodsAlias, @NonNull ToggleButton showJobTag,
      @NonNull ToggleButton showMaterials, @NonNull ToggleButton tbShowOrderInfo,
      @NonNull TextView tvCameraAisle, @NonNull TextView tvCameraPosition,
      @NonNull TextView tvCameraType, @NonNull TextView tvCameraVideoPosition,
      @NonNull TextView tvGoodsAlias, @NonNull TextView tvMaterialsApply,
      @NonNull TextView tvPackageType, @NonNull TextView tvPreview,
      @NonNull TextView tvPrintingLabelRules, @NonNull TextView tvPrintingLabelTime,
      @NonNull TextView tvPrintingTime, @NonNull TextView tvRegisteredPackerType,
      @NonNull TextView tvRegistrationType, @NonNull TextView tvWeightType,
      @NonNull TextView tvWeightUnit, @NonNull ToggleButton unboxing, @NonNull View view) {
    // When a view is added to or removed from the layout, the field, the parameter, this
    // assignment, the lookup in bind and the constructor call must all change together.
    this.rootView = rootView;
    this.addPack = addPack;
    this.barcodeRecycleview = barcodeRecycleview;
    this.btnFillingCount = btnFillingCount;
    this.btnGoodsMark = btnGoodsMark;
    this.btnGoodsNumber = btnGoodsNumber;
    this.btnInspectionCount = btnInspectionCount;
    this.btnPendingOrder = btnPendingOrder;
    this.btnPrint = btnPrint;
    this.btnPrintLabel = btnPrintLabel;
    this.btnQuickCode = btnQuickCode;
    this.btnTakePicture = btnTakePicture;
    this.btnUniversalCode = btnUniversalCode;
    this.btnVideoFunction = btnVideoFunction;
    this.cbLabel = cbLabel;
    this.cbPicker = cbPicker;
    this.etCompleteCheckingCode = etCompleteCheckingCode;
    this.etResetCode = etResetCode;
    this.etUniversalCode = etUniversalCode;
    this.etUnpackingCode = etUnpackingCode;
    this.exchangeBatch = exchangeBatch;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraPosition = layoutCameraPosition;
    this.layoutCameraType = layoutCameraType;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.layoutExchangeBatch = layoutExchangeBatch;
    this.layoutGoodsAlias = layoutGoodsAlias;
    this.layoutMaterialsApply = layoutMaterialsApply;
    this.layoutMaterialsReplace = layoutMaterialsReplace;
    this.layoutPrint = layoutPrint;
    this.layoutPrintLabel = layoutPrintLabel;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutQuickCode = layoutQuickCode;
    this.layoutRegisterMaterials = layoutRegisterMaterials;
    this.layoutRegisteredPackerType = layoutRegisteredPackerType;
    this.layoutRegistrationType = layoutRegistrationType;
    this.layoutWeightType = layoutWeightType;
    this.layoutWeightUnit = layoutWeightUnit;
    this.liOrderDetailShowCheck = liOrderDetailShowCheck;
    this.llPackageNo = llPackageNo;
    this.logisticCB = logisticCB;
    this.mustRegisterMaterials = mustRegisterMaterials;
    this.packBoxCB = packBoxCB;
    this.packListCB = packListCB;
    this.postCB = postCB;
    this.recycleview = recycleview;
    this.registWeight = registWeight;
    this.registerMaterials = registerMaterials;
    this.registeredDistributor = registeredDistributor;
    this.registeredPacker = registeredPacker;
    this.replaceMaterials = replaceMaterials;
    this.scrollView = scrollView;
    this.showGoodsAlias = showGoodsAlias;
    this.showJobTag = showJobTag;
    this.showMaterials = showMaterials;
    this.tbShowOrderInfo = tbShowOrderInfo;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraPosition = tvCameraPosition;
    this.tvCameraType = tvCameraType;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvGoodsAlias = tvGoodsAlias;
    this.tvMaterialsApply = tvMaterialsApply;
    this.tvPackageType = tvPackageType;
    this.tvPreview = tvPreview;
    this.tvPrintingLabelRules = tvPrintingLabelRules;
    this.tvPrintingLabelTime = tvPrintingLabelTime;
    this.tvPrintingTime = tvPrintingTime;
    this.tvRegisteredPackerType = tvRegisteredPackerType;
    this.tvRegistrationType = tvRegistrationType;
    this.tvWeightType = tvWeightType;
    this.tvWeightUnit = tvWeightUnit;
    this.unboxing = unboxing;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to bind. After inflate with attachToParent false it has no
    // parent yet, so the caller must add it, for example through setContentView.
    return rootView;
  }

  @NonNull
  public static LocationActivityOutStockCheckSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent LayoutInflater cannot create LayoutParams for the root, so the root's
    // layout_width and layout_height attributes take no effect until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityOutStockCheckSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent.
    // The parent is still passed, so the root's layout attributes are turned into LayoutParams
    // that fit that parent.
    View root = inflater.inflate(R.layout.location_activity_out_stock_check_set, parent, false);
    // A true flag requires a non-null parent, because addView is called on it; with a null parent
    // this throws NullPointerException. The view is added before bind runs, so if bind throws, the
    // root remains attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches from the inflated root, never from the parent, so views elsewhere in the
    // parent cannot satisfy a lookup.
    return bind(root);
  }

  /**
   * Works on any view that is itself a ScrollView and whose tree holds all the required IDs;
   * nothing is inflated, so it can wrap a tree built elsewhere. It returns a fully populated
   * binding or throws, and never returns one with a null field.
   */
  @NonNull
  public static LocationActivityOutStockCheckSetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // Labelled block: every break jumps past the return to the error path below with id still
    // holding the ID that failed, and reaching the return means every lookup succeeded.
    missingId: {
      // id is assigned before each lookup, not after, so the error path names the view that is
      // actually missing; if add_pack is absent, the break leaves id equal to R.id.add_pack.
      id = R.id.add_pack;
      // findViewById checks rootView itself and all its descendants and returns null when nothing
      // matches; if several views share an ID, only one of them is returned.
      ToggleButton addPack = rootView.findViewById(id);
      if (addPack == null) {
        break missingId;
      }

      id = R.id.barcodeRecycleview;
      RecyclerView barcodeRecycleview = rootView.findViewById(id);
      if (barcodeRecycleview == null) {
        break missingId;
      }

      id = R.id.btn_filling_count;
      ToggleButton btnFillingCount = rootView.findViewById(id);
      if (btnFillingCount == null) {
        break missingId;
      }

      id = R.id.btn_goods_mark;
      ToggleButton btnGoodsMark = rootView.findViewById(id);
      if (btnGoodsMark == null) {
        break missingId;
      }

      id = R.id.btn_goods_number;
      ToggleButton btnGoodsNumber = rootView.findViewById(id);
      if (btnGoodsNumber == null) {
        break missingId;
      }

      id = R.id.btn_inspection_count;
      ToggleButton btnInspectionCount = rootView.findViewById(id);
      if (btnInspectionCount == null) {
        break missingId;
      }

      id = R.id.btn_pending_order;
      ToggleButton btnPendingOrder = rootView.findViewById(id);
      if (btnPendingOrder == null) {
        break missingId;
      }

      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_print_label;
      ToggleButton btnPrintLabel = rootView.findViewById(id);
      if (btnPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_quick_code;
      ToggleButton btnQuickCode = rootView.findViewById(id);
      if (btnQuickCode == null) {
        break missingId;
      }

      id = R.id.btn_take_picture;
      ToggleButton btnTakePicture = rootView.findViewById(id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.btn_universal_code;
      ToggleButton btnUniversalCode = rootView.findViewById(id);
      if (btnUniversalCode == null) {
        break missingId;
      }

      id = R.id.btn_video_function;
      ToggleButton btnVideoFunction = rootView.findViewById(id);
      if (btnVideoFunction == null) {
        break missingId;
      }

      // CheckBox lookups follow the same pattern: a view found under the right ID but of another
      // class fails at this assignment, before the null check is reached.
      id = R.id.cb_label;
      CheckBox cbLabel = rootView.findViewById(id);
      if (cbLabel == null) {
        break missingId;
      }

      id = R.id.cb_picker;
      CheckBox cbPicker = rootView.findViewById(id);
      if (cbPicker == null) {
        break missingId;
      }

      id = R.id.et_complete_checking_code;
      InputEditText etCompleteCheckingCode = rootView.findViewById(id);
      if (etCompleteCheckingCode == null) {
        break missingId;
      }

      id = R.id.et_reset_code;
      InputEditText etResetCode = rootView.findViewById(id);
      if (etResetCode == null) {
        break missingId;
      }

      id = R.id.et_universal_code;
      InputEditText etUniversalCode = rootView.findViewById(id);
      if (etUniversalCode == null) {
        break missingId;
      }

      id = R.id.et_unpacking_code;
      InputEditText etUnpackingCode = rootView.findViewById(id);
      if (etUnpackingCode == null) {
        break missingId;
      }

      // The order of lookups decides which view is reported when several are absent, since only
      // the earliest one in this sequence reaches the exception message.
      id = R.id.exchangeBatch;
      ToggleButton exchangeBatch = rootView.findViewById(id);
      if (exchangeBatch == null) {
        break missingId;
      }

      id = R.id.layout_camera_aisle;
      LinearLayout layoutCameraAisle = rootView.findViewById(id);
      if (layoutCameraAisle == null) {
        break missingId;
      }

      id = R.id.layout_camera_position;
      LinearLayout layoutCameraPosition = rootView.findViewById(id);
      if (layoutCameraPosition == null) {
        break missingId;
      }

      id = R.id.layout_camera_type;
      LinearLayout layoutCameraType = rootView.findViewById(id);
      if (layoutCameraType == null) {
        break missingId;
      }

      id = R.id.layout_camera_video_position;
      LinearLayout layoutCameraVideoPosition = rootView.findViewById(id);
      if (layoutCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.layoutExchangeBatch;
      LinearLayout layoutExchangeBatch = rootView.findViewById(id);
      if (layoutExchangeBatch == null) {
        break missingId;
      }

      id = R.id.layout_goods_alias;
      LinearLayout layoutGoodsAlias = rootView.findViewById(id);
      if (layoutGoodsAlias == null) {
        break missingId;
      }

      id = R.id.layout_materials_apply;
      LinearLayout layoutMaterialsApply = rootView.findViewById(id);
      if (layoutMaterialsApply == null) {
        break missingId;
      }

      id = R.id.layout_materials_replace;
      LinearLayout layoutMaterialsReplace = rootView.findViewById(id);
      if (layoutMaterialsReplace == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = rootView.findViewById(id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_print_label;
      LinearLayout layoutPrintLabel = rootView.findViewById(id);
      if (layoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.layout_print_time;
      LinearLayout layoutPrintTime = rootView.findViewById(id);
      if (layoutPrintTime == null) {
        break missingId;
      }

      id = R.id.layout_quick_code;
      LinearLayout layoutQuickCode = rootView.findViewById(id);
      if (layoutQuickCode == null) {
        break missingId;
      }

      id = R.id.layout_register_materials;
      LinearLayout layoutRegisterMaterials = rootView.findViewById(id);
      if (layoutRegisterMaterials == null) {
        break missingId;
      }

      id = R.id.layout_registered_packer_type;
      LinearLayout layoutRegisteredPackerType = rootView.findViewById(id);
      if (layoutRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.layout_registration_type;
      LinearLayout layoutRegistrationType = rootView.findViewById(id);
      if (layoutRegistrationType == null) {
        break missingId;
      }

      id = R.id.layout_weight_type;
      LinearLayout layoutWeightType = rootView.findViewById(id);
      if (layoutWeightType == null) {
        break missingId;
      }

      id = R.id.layout_weight_unit;
      LinearLayout layoutWeightUnit = rootView.findViewById(id);
      if (layoutWeightUnit == null) {
        break missingId;
      }

      id = R.id.li_order_detail_show_check;
      LinearLayout liOrderDetailShowCheck = rootView.findViewById(id);
      if (liOrderDetailShowCheck == null) {
        break missingId;
      }

      // Each null check guards one lookup only; none of them are skipped, so removing any of these
      // IDs from the layout makes every bind call fail.
      id = R.id.ll_package_no;
      LinearLayout llPackageNo = rootView.findViewById(id);
      if (llPackageNo == null) {
        break missingId;
      }

      id = R.id.logisticCB;
      CheckBox logisticCB = rootView.findViewById(id);
      if (logisticCB == null) {
        break missingId;
      }

      id = R.id.must_register_materials;
      ToggleButton mustRegisterMaterials = rootView.findViewById(id);
      if (mustRegisterMaterials == null) {
        break missingId;
      }

      id = R.id.packBoxCB;
      CheckBox packBoxCB = rootView.findViewById(id);
      if (packBoxCB == null) {
        break missingId;
      }

      id = R.id.packListCB;
      CheckBox packListCB = rootView.findViewById(id);
      if (packListCB == null) {
        break missingId;
      }

      id = R.id.postCB;
      CheckBox postCB = rootView.findViewById(id);
      if (postCB == null) {
        break missingId;
      }

      // The second RecyclerView lookup uses a different ID from barcodeRecycleview; if both IDs
      // pointed at one view, the two fields would alias the same list.
      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.regist_weight;
      ToggleButton registWeight = rootView.findViewById(id);
      if (registWeight == null) {
        break missingId;
      }

      id = R.id.register_materials;
      ToggleButton registerMaterials = rootView.findViewById(id);
      if (registerMaterials == null) {
        break missingId;
      }

      id = R.id.registered_distributor;
      ToggleButton registeredDistributor = rootView.findViewById(id);
      if (registeredDistributor == null) {
        break missingId;
      }

      id = R.id.registered_packer;
      ToggleButton registeredPacker = rootView.findViewById(id);
      if (registeredPacker == null) {
        break missingId;
      }

      id = R.id.replace_materials;
      ToggleButton replaceMaterials = rootView.findViewById(id);
      if (replaceMaterials == null) {
        break missingId;
      }

      // No lookup here: the root itself is the ScrollView, and the cast throws ClassCastException
      // if it is not. Because it sits among the lookups, a root of the wrong type surfaces only
      // after every lookup above it has found its view.
      ScrollView scrollView = (ScrollView) rootView;

      // Lookups resume after the cast with id reassigned each time, so the error path still names
      // the latest ID that failed.
      id = R.id.show_goods_alias;
      ToggleButton showGoodsAlias = rootView.findViewById(id);
      if (showGoodsAlias == null) {
        break missingId;
      }

      id = R.id.showJobTag;
      ToggleButton showJobTag = rootView.findViewById(id);
      if (showJobTag == null) {
        break missingId;
      }

      id = R.id.show_materials;
      ToggleButton showMaterials = rootView.findViewById(id);
      if (showMaterials == null) {
        break missingId;
      }

      id = R.id.tb_show_order_info;
      ToggleButton tbShowOrderInfo = rootView.findViewById(id);
      if (tbShowOrderInfo == null) {
        break missingId;
      }

      id = R.id.tv_camera_aisle;
      TextView tvCameraAisle = rootView.findViewById(id);
      if (tvCameraAisle == null) {
        break missingId;
      }

      id = R.id.tv_camera_position;
      TextView tvCameraPosition = rootView.findViewById(id);
      if (tvCameraPosition == null) {
        break missingId;
      }

      id = R.id.tv_camera_type;
      TextView tvCameraType = rootView.findViewById(id);
      if (tvCameraType == null) {
        break missingId;
      }

      id = R.id.tv_camera_video_position;
      TextView tvCameraVideoPosition = rootView.findViewById(id);
      if (tvCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.tv_goods_alias;
      TextView tvGoodsAlias = rootView.findViewById(id);
      if (tvGoodsAlias == null) {
        break missingId;
      }

      id = R.id.tv_materials_apply;
      TextView tvMaterialsApply = rootView.findViewById(id);
      if (tvMaterialsApply == null) {
        break missingId;
      }

      id = R.id.tv_package_type;
      TextView tvPackageType = rootView.findViewById(id);
      if (tvPackageType == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      // Like every view here, a missing TextView aborts the whole bind instead of leaving one
      // field null; there is no optional view in this layout binding.
      id = R.id.tv_printing_label_rules;
      TextView tvPrintingLabelRules = rootView.findViewById(id);
      if (tvPrintingLabelRules == null) {
        break missingId;
      }

      id = R.id.tv_printing_label_time;
      TextView tvPrintingLabelTime = rootView.findViewById(id);
      if (tvPrintingLabelTime == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      id = R.id.tv_registered_packer_type;
      TextView tvRegisteredPackerType = rootView.findViewById(id);
      if (tvRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.tv_registration_type;
      TextView tvRegistrationType = rootView.findViewById(id);
      if (tvRegistrationType == null) {
        break missingId;
      }

      id = R.id.tv_weight_type;
      TextView tvWeightType = rootView.findViewById(id);
      if (tvWeightType == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = rootView.findViewById(id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.unboxing;
      ToggleButton unboxing = rootView.findViewById(id);
      if (unboxing == null) {
        break missingId;
      }

      // The ID is literally view, and its lookup is typed View, so any view class with this ID is
      // accepted.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when no break fired. The root is cast again for the rootView field, which
      // gives the same object already stored in scrollView.
      return new LocationActivityOutStockCheckSetBinding((ScrollView) rootView, addPack,
          barcodeRecycleview, btnFillingCount, btnGoodsMark, btnGoodsNumber, btnInspectionCount,
          btnPendingOrder, btnPrint, btnPrintLabel, btnQuickCode, btnTakePicture,
          btnUniversalCode, btnVideoFunction, cbLabel, cbPicker, etCompleteCheckingCode,
          etResetCode, etUniversalCode, etUnpackingCode, exchangeBatch, layoutCameraAisle,
          layoutCameraPosition, layoutCameraType, layoutCameraVideoPosition, layoutExchangeBatch,
          layoutGoodsAlias, layoutMaterialsApply, layoutMaterialsReplace, layoutPrint,
          layoutPrintLabel, layoutPrintTime, layoutQuickCode, layoutRegisterMaterials,
          layoutRegisteredPackerType, layoutRegistrationType, layoutWeightType, layoutWeightUnit,
          liOrderDetailShowCheck, llPackageNo, logisticCB, mustRegisterMaterials, packBoxCB,
          packListCB, postCB, recycleview, registWeight, registerMaterials, registeredDistributor,
          registeredPacker, replaceMaterials, scrollView, showGoodsAlias, showJobTag, showMaterials,
          tbShowOrderInfo, tvCameraAisle, tvCameraPosition, tvCameraType, tvCameraVideoPosition,
          tvGoodsAlias, tvMaterialsApply, tvPackageType, tvPreview, tvPrintingLabelRules,
          tvPrintingLabelTime, tvPrintingTime, tvRegisteredPackerType, tvRegistrationType,
          tvWeightType, tvWeightUnit, unboxing, view);
    }
    // id holds the last ID assigned before the break. getResourceName renders it as
    // package:type/entry, so a missing tv_preview gives a name ending in id/tv_preview.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, keeping the NonNull return true. A layout variant lacking
    // any of these IDs therefore fails here at bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
