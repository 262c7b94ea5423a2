/*
 * Binds the settings-sheet tree, rooted in a ScrollView, to typed ToggleButton, LinearLayout and
 * TextView fields so callers can reach each view directly. Both inflate overloads build the tree
 * from R.layout.dis_activity_summary_sheet_set and pass it to bind. bind searches for each
 * required id in a set order and constructs the binding only after every search has succeeded. The
 * first id that is not found ends the chain and surfaces as a NullPointerException carrying that
 * id's resource name. All fields are final and set once by the private constructor, so a binding
 * always refers to the views of the single tree it was built from.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

public final class DisActivitySummarySheetSetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed ScrollView because bind casts the inflated root to that
   * class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The four ToggleButton fields come from the ids btn_field, btn_Print, btn_stock and
   * btnSwitchPosition; those id spellings differ in case and style, and bind uses them exactly as
   * they are declared in R.id.
   */
  @NonNull
  public final ToggleButton btnField;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnStock;

  @NonNull
  public final ToggleButton btnSwitchPosition;

  /**
   * Thirteen LinearLayout fields follow, each found under the layout_ id with the same words in
   * snake case; for example, layoutPrintNumber comes from R.id.layout_print_number.
   */
  @NonNull
  public final LinearLayout layoutDocumentType;

  @NonNull
  public final LinearLayout layoutField;

  @NonNull
  public final LinearLayout layoutGoodsScan;

  @NonNull
  public final LinearLayout layoutPaneSize;

  @NonNull
  public final LinearLayout layoutPickStyle;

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
  public final LinearLayout layoutStock;

  @NonNull
  public final LinearLayout layoutSwitchPosition;

  @NonNull
  public final LinearLayout layoutWindowStyle;

  @NonNull
  public final TextView tvDocumentType;

  @NonNull
  public final TextView tvGoodsScan;

  @NonNull
  public final TextView tvPaneSize;

  @NonNull
  public final TextView tvPickStyle;

  /**
   * A separate view from tvPickStyle: it is looked up under R.id.tv_pick_style_1, so the layout
   * must define both ids for bind to succeed.
   */
  @NonNull
  public final TextView tvPickStyle1;

  @NonNull
  public final TextView tvPositionJump;

  @NonNull
  public final TextView tvPrintType;

  /**
   * Found under R.id.tv_printing_time, whose wording differs from the row id layout_print_time, so
   * the two names cannot be derived from each other.
   */
  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final TextView tvWindowStyle;

  /**
   * Called only from bind, once all twenty-six child views have been found. The argument order
   * must match the call in bind exactly: many parameters share a type, so a swap would still
   * compile but would store the wrong view in a field.
   */
  private DisActivitySummarySheetSetBinding(@NonNull ScrollView rootView,
      @NonNull ToggleButton btnField, @NonNull ToggleButton btnPrint, @NonNull ToggleButton btnStock,
      @NonNull ToggleButton btnSwitchPosition, @NonNull LinearLayout layoutDocumentType,
      @NonNull LinearLayout layoutField, @NonNull LinearLayout layoutGoodsScan,
      @NonNull LinearLayout layoutPaneSize, @NonNull LinearLayout layoutPickStyle,
      @NonNull LinearLayout layoutPositionJump, @NonNull LinearLayout layoutPrint,
      @NonNull LinearLayout layoutPrintNumber, @NonNull LinearLayout layoutPrintTime,
      @NonNull LinearLayout layoutPrintType, @NonNull LinearLayout layoutStock,
      @NonNull LinearLayout layoutSwitchPosition, @NonNull LinearLayout layoutWindowStyle,
      @NonNull TextView tvDocumentType, @NonNull TextView tvGoodsScan, @NonNull TextView tvPaneSize,
      @NonNull TextView tvPickStyle, @NonNull TextView tvPickStyle1, @NonNull TextView tvPositionJump,
      @NonNull TextView tvPrintType, @NonNull TextView tvPrintingTime,
      @NonNull TextView tvWindowStyle) {
    this.rootView = rootView;
    this.btnField = btnField;
    this.btnPrint = btnPrint;
    this.btnStock = btnStock;
    this.btnSwitchPosition = btnSwitchPosition;
    this.layoutDocumentType = layoutDocumentType;
    this.layoutField = layoutField;
    this.layoutGoodsScan = layoutGoodsScan;
    this.layoutPaneSize = layoutPaneSize;
    this.layoutPickStyle = layoutPickStyle;
    this.layoutPositionJump = layoutPositionJump;
    this.layoutPrint = layoutPrint;
    this.layoutPrintNumber = layoutPrintNumber;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutPrintType = layoutPrintType;
    this.layoutStock = layoutStock;
    this.layoutSwitchPosition = layoutSwitchPosition;
    this.layoutWindowStyle = layoutWindowStyle;
    this.tvDocumentType = tvDocumentType;
    this.tvGoodsScan = tvGoodsScan;
    this.tvPaneSize = tvPaneSize;
    this.tvPickStyle = tvPickStyle;
    this.tvPickStyle1 = tvPickStyle1;
    this.tvPositionJump = tvPositionJump;
    this.tvPrintType = tvPrintType;
    this.tvPrintingTime = tvPrintingTime;
    this.tvWindowStyle = tvWindowStyle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root's layout_ attributes get no parent layout
   * params; the caller has to place getRoot() itself.
   */
  @NonNull
  public static DisActivitySummarySheetSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySummarySheetSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToParent false so the root gets layout params from its XML
    // attributes; attaching is done by hand afterwards, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dis_activity_summary_sheet_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySummarySheetSetBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block so that, after a break, it still holds the id whose lookup
    // came back null.
    int id;
    // Lookups run in declaration order and the first null one exits the block. For example, if
    // both layout_stock and tv_window_style are missing, the exception names layout_stock, because
    // tv_window_style is never searched.
    missingId: {
      id = R.id.btn_field;
      ToggleButton btnField = rootView.findViewById(id);
      if (btnField == null) {
        break missingId;
      }

      // The id is spelled btn_Print with a capital P; the R.id constant must keep that spelling,
      // or this line does not compile.
      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_stock;
      ToggleButton btnStock = rootView.findViewById(id);
      if (btnStock == null) {
        break missingId;
      }

      // This id is camelCase, unlike its neighbours, and it is a different id from
      // layout_switch_position, which is looked up later.
      id = R.id.btnSwitchPosition;
      ToggleButton btnSwitchPosition = rootView.findViewById(id);
      if (btnSwitchPosition == null) {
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

      id = R.id.layout_pane_size;
      LinearLayout layoutPaneSize = rootView.findViewById(id);
      if (layoutPaneSize == null) {
        break missingId;
      }

      id = R.id.layout_pick_style;
      LinearLayout layoutPickStyle = rootView.findViewById(id);
      if (layoutPickStyle == null) {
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

      id = R.id.layout_window_style;
      LinearLayout layoutWindowStyle = rootView.findViewById(id);
      if (layoutWindowStyle == null) {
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

      id = R.id.tv_window_style;
      TextView tvWindowStyle = rootView.findViewById(id);
      if (tvWindowStyle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast requires the layout root to be a
      // ScrollView; any other root type throws a ClassCastException here.
      return new DisActivitySummarySheetSetBinding((ScrollView) rootView, btnField, btnPrint,
          btnStock, btnSwitchPosition, layoutDocumentType, layoutField, layoutGoodsScan,
          layoutPaneSize, layoutPickStyle, layoutPositionJump, layoutPrint, layoutPrintNumber,
          layoutPrintTime, layoutPrintType, layoutStock, layoutSwitchPosition, layoutWindowStyle,
          tvDocumentType, tvGoodsScan, tvPaneSize, tvPickStyle, tvPickStyle1, tvPositionJump,
          tvPrintType, tvPrintingTime, tvWindowStyle);
    }
    // getResourceName converts the numeric id into its package:type/entry name so the thrown
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
