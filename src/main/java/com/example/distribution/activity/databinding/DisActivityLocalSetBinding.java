/*
 * Binds the views of the dis_activity_local_set layout to typed, final fields, so a screen can
 * reach its toggles, text inputs, lists, labels and section containers without repeated lookups.
 * Callers get an instance through inflate, which builds the view tree from
 * R.layout.dis_activity_local_set and hands its root to bind, or they call bind directly on a tree
 * that already exists. bind finds each required view by its resource id in a fixed order and
 * passes them all to the private constructor, which only stores them. The root must be a
 * ScrollView and every listed id must be present, or bind throws instead of returning a partial
 * binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

/**
 * Holds one final reference per bound view plus the root, none of which change after construction,
 * so a binding stays tied to the tree it was made from and a fresh one is needed whenever that
 * tree is inflated again.
 */
public final class DisActivityLocalSetBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as ScrollView because bind casts the view it receives; it is
   * private and reached only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.RvSimplifiedDisplay; this field keeps the id's leading capital, while most
   * other fields turn snake_case ids such as btn_auto_fill_count into camelCase.
   */
  @NonNull
  public final RecyclerView RvSimplifiedDisplay;

  /**
   * The ToggleButton fields from here through btnSwitchPosition each hold the switch found under
   * its matching id; this class never reads their state, so what on or off means is decided by the
   * code that uses the binding.
   */
  @NonNull
  public final ToggleButton btnAutoFillCount;

  @NonNull
  public final ToggleButton btnAutomaticPicking;

  @NonNull
  public final ToggleButton btnConfirmationPopup;

  @NonNull
  public final ToggleButton btnField;

  @NonNull
  public final ToggleButton btnHideQueryWaveCondition;

  @NonNull
  public final ToggleButton btnItemOnclick;

  @NonNull
  public final ToggleButton btnJumpBitByBit;

  @NonNull
  public final ToggleButton btnManuallyMark;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnQuickCode;

  @NonNull
  public final ToggleButton btnScanCurrentPosition;

  @NonNull
  public final ToggleButton btnSerialNumber;

  @NonNull
  public final ToggleButton btnShowHistory;

  @NonNull
  public final ToggleButton btnShowWaveLayout;

  @NonNull
  public final ToggleButton btnSimplifiedDisplay;

  @NonNull
  public final ToggleButton btnStock;

  @NonNull
  public final ToggleButton btnStorageSpace;

  @NonNull
  public final ToggleButton btnSwitchPosition;

  /**
   * The InputEditText fields from here to etSuspendedPicking come from the router widget package;
   * bind only locates them, so any text, input rules or listeners are set up by the caller.
   */
  @NonNull
  public final InputEditText etCompletePicking;

  @NonNull
  public final InputEditText etInvoice;

  @NonNull
  public final InputEditText etLogisticsBill;

  @NonNull
  public final InputEditText etRecordsNum;

  @NonNull
  public final InputEditText etReset;

  @NonNull
  public final InputEditText etSuspendedPicking;

  /**
   * One of the RecyclerViews held here, with RvSimplifiedDisplay, voiceRecyclerView and
   * waveRecyclerView; none gets an adapter or layout manager in this class, so the caller must
   * attach both before any items can appear.
   */
  @NonNull
  public final RecyclerView goodsRecyclerView;

  /**
   * The LinearLayout fields from here on are containers; holding them lets the caller change the
   * visibility of a whole row or section, or listen for clicks on it, rather than touching each
   * child.
   */
  @NonNull
  public final LinearLayout layoutAutomaticPicking;

  @NonNull
  public final LinearLayout layoutDocumentType;

  @NonNull
  public final LinearLayout layoutField;

  @NonNull
  public final LinearLayout layoutGoodsScan;

  @NonNull
  public final LinearLayout layoutItemOnclick;

  @NonNull
  public final LinearLayout layoutManuallyMark;

  @NonNull
  public final LinearLayout layoutPaneSize;

  @NonNull
  public final LinearLayout layoutPickMode;

  @NonNull
  public final LinearLayout layoutPickStyle;

  @NonNull
  public final LinearLayout layoutPickStyleSame;

  @NonNull
  public final LinearLayout layoutPickSubmit;

  @NonNull
  public final LinearLayout layoutPositionJump;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintNumber;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout layoutPrintType;

  @NonNull
  public final LinearLayout layoutQuickCode;

  @NonNull
  public final LinearLayout layoutSimplifiedDisplay;

  @NonNull
  public final LinearLayout layoutStock;

  @NonNull
  public final LinearLayout layoutSwitchPosition;

  @NonNull
  public final LinearLayout layoutVoice;

  @NonNull
  public final LinearLayout layoutWaveType;

  @NonNull
  public final LinearLayout layoutWindowStyle;

  /**
   * llPickingRecordsNum and llShowWaveLayout use an ll prefix instead of layout, following their
   * ids ll_picking_records_num and ll_show_wave_layout; within this class the prefix changes
   * nothing.
   */
  @NonNull
  public final LinearLayout llPickingRecordsNum;

  @NonNull
  public final LinearLayout llShowWaveLayout;

  /**
   * Five LinearLayout and ImageView pairs share a prefix here: otherSet, pickFuncSet, pickModeSet,
   * waveDisplaySet and wavePrintSet, each with a Layout and a ShowHide field. The binding pairs
   * them only by name, and how an icon relates to its section is up to the caller.
   */
  @NonNull
  public final LinearLayout otherSetLayout;

  @NonNull
  public final ImageView otherSetShowHide;

  @NonNull
  public final LinearLayout pickFuncSetLayout;

  @NonNull
  public final ImageView pickFuncSetShowHide;

  @NonNull
  public final LinearLayout pickModeSetLayout;

  @NonNull
  public final ImageView pickModeSetShowHide;

  /**
   * The TextView fields from here to tvWindowStyle are bound by id alone; tvPickStyle and
   * tvPickStyle1 are two separate views, from tv_pick_style and tv_pick_style_1.
   */
  @NonNull
  public final TextView tvDocumentType;

  @NonNull
  public final TextView tvGoodsScan;

  @NonNull
  public final TextView tvPaneSize;

  @NonNull
  public final TextView tvPickMode;

  @NonNull
  public final TextView tvPickStyle;

  @NonNull
  public final TextView tvPickStyle1;

  @NonNull
  public final TextView tvPickStyleSame;

  @NonNull
  public final TextView tvPickSubmit;

  @NonNull
  public final TextView tvPositionJump;

  @NonNull
  public final TextView tvPrintType;

  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final TextView tvWaveType;

  @NonNull
  public final TextView tvWindowStyle;

  @NonNull
  public final RecyclerView voiceRecyclerView;

  @NonNull
  public final LinearLayout waveDisplaySetLayout;

  @NonNull
  public final ImageView waveDisplaySetShowHide;

  @NonNull
  public final LinearLayout wavePrintSetLayout;

  @NonNull
  public final ImageView wavePrintSetShowHide;

  @NonNull
  public final RecyclerView waveRecyclerView;

  /**
   * Private, so bind is the only way to build an instance; it relies on bind having rejected every
   * null, and it copies each argument into its field in declaration order without any lookups of
   * its own.
   */
  private DisActivityLocalSetBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView RvSimplifiedDisplay, @NonNull ToggleButton btnAutoFillCount,
      @NonNull ToggleButton btnAutomaticPicking, @NonNull ToggleButton btnConfirmationPopup,
      @NonNull ToggleButton btnField, @NonNull ToggleButton btnHideQueryWaveCondition,
      @NonNull ToggleButton btnItemOnclick, @NonNull ToggleButton btnJumpBitByBit,
      @NonNull ToggleButton btnManuallyMark, @NonNull ToggleButton btnPrint,
      @NonNull ToggleButton btnQuickCode, @NonNull ToggleButton btnScanCurrentPosition,
      @NonNull ToggleButton btnSerialNumber, @NonNull ToggleButton btnShowHistory,
      @NonNull ToggleButton btnShowWaveLayout, @NonNull ToggleButton btnSimplifiedDisplay,
      @NonNull ToggleButton btnStock, @NonNull ToggleButton btnStorageSpace,
      @NonNull ToggleButton btnSwitchPosition, @NonNull InputEditText etCompletePicking,
      @NonNull InputEditText etInvoice, @NonNull InputEditText etLogisticsBill,
      @NonNull InputEditText etRecordsNum, @NonNull InputEditText etReset,
      @NonNull InputEditText etSuspendedPicking, @NonNull RecyclerView goodsRecyclerView,
      @NonNull LinearLayout layoutAutomaticPicking, @NonNull LinearLayout layoutDocumentType,
      @NonNull LinearLayout layoutField, @NonNull LinearLayout layoutGoodsScan,
      @NonNull LinearLayout layoutItemOnclick, @NonNull LinearLayout layoutManuallyMark,
      @NonNull LinearLayout layoutPaneSize, @NonNull LinearLayout layoutPickMode,
      @NonNull LinearLayout layoutPickStyle, @NonNull LinearLayout layoutPickStyleSame,
      @NonNull LinearLayout layoutPickSubmit, @NonNull LinearLayout layoutPositionJump,
      @NonNull LinearLayout layoutPrint, @NonNull LinearLayout layoutPrintNumber,
      @NonNull LinearLayout layoutPrintTime, @NonNull LinearLayout layoutPrintType,
      @NonNull LinearLayout layoutQuickCode, @NonNull LinearLayout layoutSimplifiedDisplay,
      @NonNull LinearLayout layoutStock, @NonNull LinearLayout layoutSwitchPosition,
      @NonNull LinearLayout layoutVoice, @NonNull LinearLayout layoutWaveType,
      @NonNull LinearLayout layoutWindowStyle, @NonNull LinearLayout llPickingRecordsNum,
      @NonNull LinearLayout llShowWaveLayout, @NonNull LinearLayout otherSetLayout,
      @NonNull ImageView otherSetShowHide, @NonNull LinearLayout pickFuncSetLayout,
      @NonNull ImageView pickFuncSetShowHide, @NonNull LinearLayout pickModeSetLayout,
      @NonNull ImageView pickModeSetShowHide, @NonNull TextView tvDocumentType,
      @NonNull TextView tvGoodsScan, @NonNull TextView tvPaneSize, @NonNull TextView tvPickMode,
      @NonNull TextView tvPickStyle, @NonNull TextView tvPickStyle1,
      @NonNull TextView tvPickStyleSame, @NonNull TextView tvPickSubmit,
      @NonNull TextView tvPositionJump, @NonNull TextView tvPrintType,
      @NonNull TextView tvPrintingTime, @NonNull TextView tvWaveType,
      @NonNull TextView tvWindowStyle, @NonNull RecyclerView voiceRecyclerView,
      @NonNull LinearLayout waveDisplaySetLayout, @NonNull ImageView waveDisplaySetShowHide,
      @NonNull LinearLayout wavePrintSetLayout, @NonNull ImageView wavePrintSetShowHide,
      @NonNull RecyclerView waveRecyclerView) {
    this.rootView = rootView;
    this.RvSimplifiedDisplay = RvSimplifiedDisplay;
    this.btnAutoFillCount = btnAutoFillCount;
    this.btnAutomaticPicking = btnAutomaticPicking;
    this.btnConfirmationPopup = btnConfirmationPopup;
    this.btnField = btnField;
    this.btnHideQueryWaveCondition = btnHideQueryWaveCondition;
    this.btnItemOnclick = btnItemOnclick;
    this.btnJumpBitByBit = btnJumpBitByBit;
    this.btnManuallyMark = btnManuallyMark;
    this.btnPrint = btnPrint;
    this.btnQuickCode = btnQuickCode;
    this.btnScanCurrentPosition = btnScanCurrentPosition;
    this.btnSerialNumber = btnSerialNumber;
    this.btnShowHistory = btnShowHistory;
    this.btnShowWaveLayout = btnShowWaveLayout;
    this.btnSimplifiedDisplay = btnSimplifiedDisplay;
    this.btnStock = btnStock;
    this.btnStorageSpace = btnStorageSpace;
    this.btnSwitchPosition = btnSwitchPosition;
    this.etCompletePicking = etCompletePicking;
    this.etInvoice = etInvoice;
    this.etLogisticsBill = etLogisticsBill;
    this.etRecordsNum = etRecordsNum;
    this.etReset = etReset;
    this.etSuspendedPicking = etSuspendedPicking;
    this.goodsRecyclerView = goodsRecyclerView;
    this.layoutAutomaticPicking = layoutAutomaticPicking;
    this.layoutDocumentType = layoutDocumentType;
    this.layoutField = layoutField;
    this.layoutGoodsScan = layoutGoodsScan;
    this.layoutItemOnclick = layoutItemOnclick;
    this.layoutManuallyMark = layoutManuallyMark;
    this.layoutPaneSize = layoutPaneSize;
    this.layoutPickMode = layoutPickMode;
    this.layoutPickStyle = layoutPickStyle;
    this.layoutPickStyleSame = layoutPickStyleSame;
    this.layoutPickSubmit = layoutPickSubmit;
    this.layoutPositionJump = layoutPositionJump;
    this.layoutPrint = layoutPrint;
    this.layoutPrintNumber = layoutPrintNumber;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutPrintType = layoutPrintType;
    this.layoutQuickCode = layoutQuickCode;
    this.layoutSimplifiedDisplay = layoutSimplifiedDisplay;
    this.layoutStock = layoutStock;
    this.layoutSwitchPosition = layoutSwitchPosition;
    this.layoutVoice = layoutVoice;
    this.layoutWaveType = layoutWaveType;
    this.layoutWindowStyle = layoutWindowStyle;
    this.llPickingRecordsNum = llPickingRecordsNum;
    this.llShowWaveLayout = llShowWaveLayout;
    this.otherSetLayout = otherSetLayout;
    this.otherSetShowHide = otherSetShowHide;
    this.pickFuncSetLayout = pickFuncSetLayout;
    this.pickFuncSetShowHide = pickFuncSetShowHide;
    this.pickModeSetLayout = pickModeSetLayout;
    this.pickModeSetShowHide = pickModeSetShowHide;
    this.tvDocumentType = tvDocumentType;
    this.tvGoodsScan = tvGoodsScan;
    this.tvPaneSize = tvPaneSize;
    this.tvPickMode = tvPickMode;
    this.tvPickStyle = tvPickStyle;
    this.tvPickStyle1 = tvPickStyle1;
    this.tvPickStyleSame = tvPickStyleSame;
    this.tvPickSubmit = tvPickSubmit;
    this.tvPositionJump = tvPositionJump;
    this.tvPrintType = tvPrintType;
    this.tvPrintingTime = tvPrintingTime;
    this.tvWaveType = tvWaveType;
    this.tvWindowStyle = tvWindowStyle;
    this.voiceRecyclerView = voiceRecyclerView;
    this.waveDisplaySetLayout = waveDisplaySetLayout;
    this.waveDisplaySetShowHide = waveDisplaySetShowHide;
    this.wavePrintSetLayout = wavePrintSetLayout;
    this.wavePrintSetShowHide = wavePrintSetShowHide;
    this.waveRecyclerView = waveRecyclerView;
  }

  /**
   * Returns the ScrollView that bind received, for the caller to pass to setContentView or add to
   * a container; the ScrollView return type narrows the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout with no parent, so the root gets no layout params from a container and
   * stays detached, which suits a caller that passes getRoot to setContentView.
   */
  @NonNull
  public static DisActivityLocalSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against a parent but attaches only when asked; the parent still shapes the root's
   * layout params. When attachToParent is true the parent must be non-null, because addView is
   * then called on it.
   */
  @NonNull
  public static DisActivityLocalSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated ScrollView: with true, LayoutInflater
    // returns the parent instead, and bind would then receive and cast the parent.
    View root = inflater.inflate(R.layout.dis_activity_local_set, parent, false);
    // Attaching by hand after inflation gives the effect of inflating with attach set to true
    // while keeping root as the layout's own view. For example, inflate(inflater, container, true)
    // adds the ScrollView to container and still binds the ScrollView, not container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws on a missing view the root has already been
    // added to the parent and stays there.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is this layout's ScrollView, such as one inflated elsewhere;
   * findViewById searches the whole subtree under rootView, so how deeply a view is nested does
   * not matter.
   */
  @NonNull
  public static DisActivityLocalSetBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one ends the lookup
    // and its resource name is reported.
    int id;
    // The labeled block lets each failed check jump with break to the error code after the block,
    // skipping the remaining lookups and the constructor; the success path returns from inside the
    // block, so leaving it means a view was missing.
    missingId: {
      // id is set before each lookup so that when a break fires it still holds the id that just
      // failed; swapping these two steps would report the previous view's id instead.
      id = R.id.RvSimplifiedDisplay;
      // findViewById is generic, so its result is cast to RecyclerView on assignment; a view with
      // this id but of another type throws ClassCastException here rather than the missing-view
      // error.
      RecyclerView RvSimplifiedDisplay = rootView.findViewById(id);
      if (RvSimplifiedDisplay == null) {
        break missingId;
      }

      // Field names need not match ids: btn_auto_fill_count binds to btnAutoFillCount, while
      // btnAutomaticPicking below uses a camelCase id unchanged, so renaming an id in the layout
      // means changing its R.id reference here.
      id = R.id.btn_auto_fill_count;
      ToggleButton btnAutoFillCount = rootView.findViewById(id);
      if (btnAutoFillCount == null) {
        break missingId;
      }

      id = R.id.btnAutomaticPicking;
      ToggleButton btnAutomaticPicking = rootView.findViewById(id);
      if (btnAutomaticPicking == null) {
        break missingId;
      }

      id = R.id.btn_confirmation_popup;
      ToggleButton btnConfirmationPopup = rootView.findViewById(id);
      if (btnConfirmationPopup == null) {
        break missingId;
      }

      id = R.id.btn_field;
      ToggleButton btnField = rootView.findViewById(id);
      if (btnField == null) {
        break missingId;
      }

      id = R.id.btnHideQueryWaveCondition;
      ToggleButton btnHideQueryWaveCondition = rootView.findViewById(id);
      if (btnHideQueryWaveCondition == null) {
        break missingId;
      }

      id = R.id.btn_item_onclick;
      ToggleButton btnItemOnclick = rootView.findViewById(id);
      if (btnItemOnclick == null) {
        break missingId;
      }

      id = R.id.btn_jump_bit_by_bit;
      ToggleButton btnJumpBitByBit = rootView.findViewById(id);
      if (btnJumpBitByBit == null) {
        break missingId;
      }

      id = R.id.btn_manually_mark;
      ToggleButton btnManuallyMark = rootView.findViewById(id);
      if (btnManuallyMark == null) {
        break missingId;
      }

      // The id btn_Print keeps its capital P, so the R.id reference has to match that exact case.
      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_quick_code;
      ToggleButton btnQuickCode = rootView.findViewById(id);
      if (btnQuickCode == null) {
        break missingId;
      }

      id = R.id.btnScanCurrentPosition;
      ToggleButton btnScanCurrentPosition = rootView.findViewById(id);
      if (btnScanCurrentPosition == null) {
        break missingId;
      }

      id = R.id.btn_serial_number;
      ToggleButton btnSerialNumber = rootView.findViewById(id);
      if (btnSerialNumber == null) {
        break missingId;
      }

      id = R.id.btn_show_history;
      ToggleButton btnShowHistory = rootView.findViewById(id);
      if (btnShowHistory == null) {
        break missingId;
      }

      id = R.id.btn_show_wave_layout;
      ToggleButton btnShowWaveLayout = rootView.findViewById(id);
      if (btnShowWaveLayout == null) {
        break missingId;
      }

      id = R.id.btn_simplified_display;
      ToggleButton btnSimplifiedDisplay = rootView.findViewById(id);
      if (btnSimplifiedDisplay == null) {
        break missingId;
      }

      id = R.id.btn_stock;
      ToggleButton btnStock = rootView.findViewById(id);
      if (btnStock == null) {
        break missingId;
      }

      id = R.id.btnStorageSpace;
      ToggleButton btnStorageSpace = rootView.findViewById(id);
      if (btnStorageSpace == null) {
        break missingId;
      }

      id = R.id.btnSwitchPosition;
      ToggleButton btnSwitchPosition = rootView.findViewById(id);
      if (btnSwitchPosition == null) {
        break missingId;
      }

      // These lookups expect the router widget's InputEditText; a plain EditText under one of
      // these ids is not an InputEditText and fails the cast on assignment.
      id = R.id.et_complete_picking;
      InputEditText etCompletePicking = rootView.findViewById(id);
      if (etCompletePicking == null) {
        break missingId;
      }

      id = R.id.et_invoice;
      InputEditText etInvoice = rootView.findViewById(id);
      if (etInvoice == null) {
        break missingId;
      }

      id = R.id.et_logistics_bill;
      InputEditText etLogisticsBill = rootView.findViewById(id);
      if (etLogisticsBill == null) {
        break missingId;
      }

      id = R.id.et_records_num;
      InputEditText etRecordsNum = rootView.findViewById(id);
      if (etRecordsNum == null) {
        break missingId;
      }

      id = R.id.et_reset;
      InputEditText etReset = rootView.findViewById(id);
      if (etReset == null) {
        break missingId;
      }

      id = R.id.et_suspended_picking;
      InputEditText etSuspendedPicking = rootView.findViewById(id);
      if (etSuspendedPicking == null) {
        break missingId;
      }

      // If the layout holds more than one view with this id, findViewById returns whichever it
      // reaches first, and only that one is bound.
      id = R.id.goodsRecyclerView;
      RecyclerView goodsRecyclerView = rootView.findViewById(id);
      if (goodsRecyclerView == null) {
        break missingId;
      }

      // The lookup order only decides which id is reported when several are absent. For example,
      // if both layout_field and layout_voice are missing, the message names layout_field, because
      // that one is checked first and its break skips the rest.
      id = R.id.layoutAutomaticPicking;
      LinearLayout layoutAutomaticPicking = rootView.findViewById(id);
      if (layoutAutomaticPicking == null) {
        break missingId;
      }

      id = R.id.layout_document_type;
      LinearLayout layoutDocumentType = rootView.findViewById(id);
      if (layoutDocumentType == null) {
        break missingId;
      }

      id = R.id.layout_field;
      LinearLayout layoutField = rootView.findViewById(id);
      if (layoutField == null) {
        break missingId;
      }

      id = R.id.layout_goods_scan;
      LinearLayout layoutGoodsScan = rootView.findViewById(id);
      if (layoutGoodsScan == null) {
        break missingId;
      }

      id = R.id.layout_item_onclick;
      LinearLayout layoutItemOnclick = rootView.findViewById(id);
      if (layoutItemOnclick == null) {
        break missingId;
      }

      id = R.id.layout_manually_mark;
      LinearLayout layoutManuallyMark = rootView.findViewById(id);
      if (layoutManuallyMark == null) {
        break missingId;
      }

      id = R.id.layout_pane_size;
      LinearLayout layoutPaneSize = rootView.findViewById(id);
      if (layoutPaneSize == null) {
        break missingId;
      }

      id = R.id.layout_pick_mode;
      LinearLayout layoutPickMode = rootView.findViewById(id);
      if (layoutPickMode == null) {
        break missingId;
      }

      id = R.id.layout_pick_style;
      LinearLayout layoutPickStyle = rootView.findViewById(id);
      if (layoutPickStyle == null) {
        break missingId;
      }

      id = R.id.layout_pick_style_same;
      LinearLayout layoutPickStyleSame = rootView.findViewById(id);
      if (layoutPickStyleSame == null) {
        break missingId;
      }

      id = R.id.layout_pick_submit;
      LinearLayout layoutPickSubmit = rootView.findViewById(id);
      if (layoutPickSubmit == null) {
        break missingId;
      }

      id = R.id.layout_position_jump;
      LinearLayout layoutPositionJump = rootView.findViewById(id);
      if (layoutPositionJump == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = rootView.findViewById(id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_print_number;
      LinearLayout layoutPrintNumber = rootView.findViewById(id);
      if (layoutPrintNumber == null) {
        break missingId;
      }

      id = R.id.layout_print_time;
      LinearLayout layoutPrintTime = rootView.findViewById(id);
      if (layoutPrintTime == null) {
        break missingId;
      }

      id = R.id.layout_print_type;
      LinearLayout layoutPrintType = rootView.findViewById(id);
      if (layoutPrintType == null) {
        break missingId;
      }

      id = R.id.layout_quick_code;
      LinearLayout layoutQuickCode = rootView.findViewById(id);
      if (layoutQuickCode == null) {
        break missingId;
      }

      id = R.id.layout_simplified_display;
      LinearLayout layoutSimplifiedDisplay = rootView.findViewById(id);
      if (layoutSimplifiedDisplay == null) {
        break missingId;
      }

      id = R.id.layout_stock;
      LinearLayout layoutStock = rootView.findViewById(id);
      if (layoutStock == null) {
        break missingId;
      }

      id = R.id.layout_switch_position;
      LinearLayout layoutSwitchPosition = rootView.findViewById(id);
      if (layoutSwitchPosition == null) {
        break missingId;
      }

      id = R.id.layout_voice;
      LinearLayout layoutVoice = rootView.findViewById(id);
      if (layoutVoice == null) {
        break missingId;
      }

      id = R.id.layout_wave_type;
      LinearLayout layoutWaveType = rootView.findViewById(id);
      if (layoutWaveType == null) {
        break missingId;
      }

      id = R.id.layout_window_style;
      LinearLayout layoutWindowStyle = rootView.findViewById(id);
      if (layoutWindowStyle == null) {
        break missingId;
      }

      id = R.id.ll_picking_records_num;
      LinearLayout llPickingRecordsNum = rootView.findViewById(id);
      if (llPickingRecordsNum == null) {
        break missingId;
      }

      id = R.id.ll_show_wave_layout;
      LinearLayout llShowWaveLayout = rootView.findViewById(id);
      if (llShowWaveLayout == null) {
        break missingId;
      }

      id = R.id.otherSetLayout;
      LinearLayout otherSetLayout = rootView.findViewById(id);
      if (otherSetLayout == null) {
        break missingId;
      }

      // otherSetShowHide is read as an ImageView while its neighbours are LinearLayouts; the
      // declared local type decides the cast, so changing this view's type in the layout must be
      // matched here.
      id = R.id.otherSetShowHide;
      ImageView otherSetShowHide = rootView.findViewById(id);
      if (otherSetShowHide == null) {
        break missingId;
      }

      id = R.id.pickFuncSetLayout;
      LinearLayout pickFuncSetLayout = rootView.findViewById(id);
      if (pickFuncSetLayout == null) {
        break missingId;
      }

      id = R.id.pickFuncSetShowHide;
      ImageView pickFuncSetShowHide = rootView.findViewById(id);
      if (pickFuncSetShowHide == null) {
        break missingId;
      }

      id = R.id.pickModeSetLayout;
      LinearLayout pickModeSetLayout = rootView.findViewById(id);
      if (pickModeSetLayout == null) {
        break missingId;
      }

      id = R.id.pickModeSetShowHide;
      ImageView pickModeSetShowHide = rootView.findViewById(id);
      if (pickModeSetShowHide == null) {
        break missingId;
      }

      id = R.id.tv_document_type;
      TextView tvDocumentType = rootView.findViewById(id);
      if (tvDocumentType == null) {
        break missingId;
      }

      id = R.id.tv_goods_scan;
      TextView tvGoodsScan = rootView.findViewById(id);
      if (tvGoodsScan == null) {
        break missingId;
      }

      id = R.id.tv_pane_size;
      TextView tvPaneSize = rootView.findViewById(id);
      if (tvPaneSize == null) {
        break missingId;
      }

      id = R.id.tv_pick_mode;
      TextView tvPickMode = rootView.findViewById(id);
      if (tvPickMode == null) {
        break missingId;
      }

      id = R.id.tv_pick_style;
      TextView tvPickStyle = rootView.findViewById(id);
      if (tvPickStyle == null) {
        break missingId;
      }

      id = R.id.tv_pick_style_1;
      TextView tvPickStyle1 = rootView.findViewById(id);
      if (tvPickStyle1 == null) {
        break missingId;
      }

      id = R.id.tv_pick_style_same;
      TextView tvPickStyleSame = rootView.findViewById(id);
      if (tvPickStyleSame == null) {
        break missingId;
      }

      id = R.id.tv_pick_submit;
      TextView tvPickSubmit = rootView.findViewById(id);
      if (tvPickSubmit == null) {
        break missingId;
      }

      id = R.id.tv_position_jump;
      TextView tvPositionJump = rootView.findViewById(id);
      if (tvPositionJump == null) {
        break missingId;
      }

      id = R.id.tv_print_type;
      TextView tvPrintType = rootView.findViewById(id);
      if (tvPrintType == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      id = R.id.tv_window_style;
      TextView tvWindowStyle = rootView.findViewById(id);
      if (tvWindowStyle == null) {
        break missingId;
      }

      id = R.id.voiceRecyclerView;
      RecyclerView voiceRecyclerView = rootView.findViewById(id);
      if (voiceRecyclerView == null) {
        break missingId;
      }

      id = R.id.waveDisplaySetLayout;
      LinearLayout waveDisplaySetLayout = rootView.findViewById(id);
      if (waveDisplaySetLayout == null) {
        break missingId;
      }

      id = R.id.waveDisplaySetShowHide;
      ImageView waveDisplaySetShowHide = rootView.findViewById(id);
      if (waveDisplaySetShowHide == null) {
        break missingId;
      }

      id = R.id.wavePrintSetLayout;
      LinearLayout wavePrintSetLayout = rootView.findViewById(id);
      if (wavePrintSetLayout == null) {
        break missingId;
      }

      id = R.id.wavePrintSetShowHide;
      ImageView wavePrintSetShowHide = rootView.findViewById(id);
      if (wavePrintSetShowHide == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every local is non-null, which is what the
      // @NonNull fields promise.
      id = R.id.waveRecyclerView;
      RecyclerView waveRecyclerView = rootView.findViewById(id);
      if (waveRecyclerView == null) {
        break missingId;
      }

      // The cast to ScrollView enforces the root-type precondition: a root of any other type
      // throws ClassCastException here, even though every lookup succeeded. Arguments follow the
      // constructor's parameter order, which matches field declaration order.
      return new DisActivityLocalSetBinding((ScrollView) rootView, RvSimplifiedDisplay,
          btnAutoFillCount, btnAutomaticPicking, btnConfirmationPopup, btnField,
          btnHideQueryWaveCondition, btnItemOnclick, btnJumpBitByBit, btnManuallyMark, btnPrint,
          btnQuickCode, btnScanCurrentPosition, btnSerialNumber, btnShowHistory,
          btnShowWaveLayout, btnSimplifiedDisplay, btnStock, btnStorageSpace, btnSwitchPosition,
          etCompletePicking, etInvoice, etLogisticsBill, etRecordsNum, etReset, etSuspendedPicking,
          goodsRecyclerView, layoutAutomaticPicking, layoutDocumentType, layoutField,
          layoutGoodsScan, layoutItemOnclick, layoutManuallyMark, layoutPaneSize, layoutPickMode,
          layoutPickStyle, layoutPickStyleSame, layoutPickSubmit, layoutPositionJump, layoutPrint,
          layoutPrintNumber, layoutPrintTime, layoutPrintType, layoutQuickCode,
          layoutSimplifiedDisplay, layoutStock, layoutSwitchPosition, layoutVoice, layoutWaveType,
          layoutWindowStyle, llPickingRecordsNum, llShowWaveLayout, otherSetLayout,
          otherSetShowHide, pickFuncSetLayout, pickFuncSetShowHide, pickModeSetLayout,
          pickModeSetShowHide, tvDocumentType, tvGoodsScan, tvPaneSize, tvPickMode, tvPickStyle,
          tvPickStyle1, tvPickStyleSame, tvPickSubmit, tvPositionJump, tvPrintType,
          tvPrintingTime, tvWaveType, tvWindowStyle, voiceRecyclerView, waveDisplaySetLayout,
          waveDisplaySetShowHide, wavePrintSetLayout, wavePrintSetShowHide, waveRecyclerView);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns that
    // integer into a full name of the form package:type/entry, so the message names the layout id
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a binding with an absent view; a
    // layout variant that lacks any one of these ids fails every time bind runs on it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
