/*
 * Holds direct references to the views of one item layout: a toggle, a series of LinearLayout
 * sections, two views typed only as View, and TextViews. Callers either inflate the layout through
 * one of the two inflate overloads or hand an existing root to bind. Both routes end in bind,
 * which resolves each child by ID and is the one place the private constructor is called. After
 * that no further lookups happen, so reading a field is a plain field access. Any change to the
 * layout's IDs or view classes must be mirrored in bind's lookups.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

public final class CommonItemTemplateSetBinding implements ViewBinding {
  /**
   * Not found by ID but taken from the view given to bind, and returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the ToggleButton imported from com.zcw.togglebutton, not android.widget.ToggleButton,
   * so the view declared under btn_Print must be that library class or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final LinearLayout layoutPack;

  @NonNull
  public final LinearLayout layoutPackageBoxMark;

  @NonNull
  public final LinearLayout layoutPackageList;

  @NonNull
  public final LinearLayout layoutPacking;

  @NonNull
  public final LinearLayout layoutPackingBoxMark;

  @NonNull
  public final LinearLayout layoutPackingList;

  @NonNull
  public final LinearLayout layoutPickingAndSorting;

  @NonNull
  public final LinearLayout layoutPrintNumber;

  @NonNull
  public final LinearLayout layoutSortFirst;

  @NonNull
  public final LinearLayout layoutSummarySheet;

  @NonNull
  public final LinearLayout layoutTemplate;

  /**
   * Declared as plain View, so any widget class placed under this ID binds without a cast failure;
   * the same holds for packingLine.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View packingLine;

  @NonNull
  public final TextView tvPackageBoxMark;

  @NonNull
  public final TextView tvPackageList;

  @NonNull
  public final TextView tvPackingBoxMark;

  @NonNull
  public final TextView tvPackingList;

  @NonNull
  public final TextView tvPickingAndSorting;

  @NonNull
  public final TextView tvPrintType;

  @NonNull
  public final TextView tvSortFirst;

  @NonNull
  public final TextView tvTemplateName;

  /**
   * Private: instances come only from bind, which passes every argument already checked non-null,
   * so callers need no null checks on these fields.
   */
  private CommonItemTemplateSetBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnPrint, @NonNull LinearLayout layoutPack,
      @NonNull LinearLayout layoutPackageBoxMark, @NonNull LinearLayout layoutPackageList,
      @NonNull LinearLayout layoutPacking, @NonNull LinearLayout layoutPackingBoxMark,
      @NonNull LinearLayout layoutPackingList, @NonNull LinearLayout layoutPickingAndSorting,
      @NonNull LinearLayout layoutPrintNumber, @NonNull LinearLayout layoutSortFirst,
      @NonNull LinearLayout layoutSummarySheet, @NonNull LinearLayout layoutTemplate,
      @NonNull View line, @NonNull View packingLine, @NonNull TextView tvPackageBoxMark,
      @NonNull TextView tvPackageList, @NonNull TextView tvPackingBoxMark,
      @NonNull TextView tvPackingList, @NonNull TextView tvPickingAndSorting,
      @NonNull TextView tvPrintType, @NonNull TextView tvSortFirst,
      @NonNull TextView tvTemplateName) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.layoutPack = layoutPack;
    this.layoutPackageBoxMark = layoutPackageBoxMark;
    this.layoutPackageList = layoutPackageList;
    this.layoutPacking = layoutPacking;
    this.layoutPackingBoxMark = layoutPackingBoxMark;
    this.layoutPackingList = layoutPackingList;
    this.layoutPickingAndSorting = layoutPickingAndSorting;
    this.layoutPrintNumber = layoutPrintNumber;
    this.layoutSortFirst = layoutSortFirst;
    this.layoutSummarySheet = layoutSummarySheet;
    this.layoutTemplate = layoutTemplate;
    this.line = line;
    this.packingLine = packingLine;
    this.tvPackageBoxMark = tvPackageBoxMark;
    this.tvPackageList = tvPackageList;
    this.tvPackingBoxMark = tvPackingBoxMark;
    this.tvPackingList = tvPackingList;
    this.tvPickingAndSorting = tvPickingAndSorting;
    this.tvPrintType = tvPrintType;
    this.tvSortFirst = tvSortFirst;
    this.tvTemplateName = tvTemplateName;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemTemplateSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout_* attributes on the layout's root element produce no
    // LayoutParams; callers that add the root to a container later can use the three-argument form
    // with that container instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemTemplateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent serves only to generate LayoutParams;
    // attaching happens in the next step, which keeps the returned root the inflated view rather
    // than the parent.
    View root = inflater.inflate(R.layout.common_item_template_set, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemTemplateSetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      // Lookups run in declaration order from here; when several IDs are absent, the exception
      // reports just the first one reached, so fixing it may reveal the next.
      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.layout_pack;
      // findViewById searches the root and all its descendants, so these sections may sit at any
      // depth in the layout.
      LinearLayout layoutPack = rootView.findViewById(id);
      if (layoutPack == null) {
        break missingId;
      }

      id = R.id.layout_package_box_mark;
      LinearLayout layoutPackageBoxMark = rootView.findViewById(id);
      if (layoutPackageBoxMark == null) {
        break missingId;
      }

      id = R.id.layout_package_list;
      LinearLayout layoutPackageList = rootView.findViewById(id);
      if (layoutPackageList == null) {
        break missingId;
      }

      id = R.id.layout_packing;
      LinearLayout layoutPacking = rootView.findViewById(id);
      if (layoutPacking == null) {
        break missingId;
      }

      id = R.id.layout_packing_box_mark;
      LinearLayout layoutPackingBoxMark = rootView.findViewById(id);
      if (layoutPackingBoxMark == null) {
        break missingId;
      }

      id = R.id.layout_packing_list;
      LinearLayout layoutPackingList = rootView.findViewById(id);
      if (layoutPackingList == null) {
        break missingId;
      }

      id = R.id.layout_picking_and_sorting;
      LinearLayout layoutPickingAndSorting = rootView.findViewById(id);
      if (layoutPickingAndSorting == null) {
        break missingId;
      }

      id = R.id.layout_print_number;
      LinearLayout layoutPrintNumber = rootView.findViewById(id);
      if (layoutPrintNumber == null) {
        break missingId;
      }

      id = R.id.layout_sort_first;
      LinearLayout layoutSortFirst = rootView.findViewById(id);
      if (layoutSortFirst == null) {
        break missingId;
      }

      id = R.id.layout_summary_sheet;
      LinearLayout layoutSummarySheet = rootView.findViewById(id);
      if (layoutSummarySheet == null) {
        break missingId;
      }

      id = R.id.layout_template;
      LinearLayout layoutTemplate = rootView.findViewById(id);
      if (layoutTemplate == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.packing_line;
      View packingLine = rootView.findViewById(id);
      if (packingLine == null) {
        break missingId;
      }

      id = R.id.tv_package_box_mark;
      TextView tvPackageBoxMark = rootView.findViewById(id);
      if (tvPackageBoxMark == null) {
        break missingId;
      }

      id = R.id.tv_package_list;
      TextView tvPackageList = rootView.findViewById(id);
      if (tvPackageList == null) {
        break missingId;
      }

      id = R.id.tv_packing_box_mark;
      TextView tvPackingBoxMark = rootView.findViewById(id);
      if (tvPackingBoxMark == null) {
        break missingId;
      }

      id = R.id.tv_packing_list;
      TextView tvPackingList = rootView.findViewById(id);
      if (tvPackingList == null) {
        break missingId;
      }

      id = R.id.tv_picking_and_sorting;
      TextView tvPickingAndSorting = rootView.findViewById(id);
      if (tvPickingAndSorting == null) {
        break missingId;
      }

      // The R.id names mix snake_case and camelCase (tvPrintType, tvTemplateName, btn_Print) and
      // must match the layout exactly, while the field names stay camelCase.
      id = R.id.tvPrintType;
      TextView tvPrintType = rootView.findViewById(id);
      if (tvPrintType == null) {
        break missingId;
      }

      id = R.id.tv_sort_first;
      TextView tvSortFirst = rootView.findViewById(id);
      if (tvSortFirst == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextView tvTemplateName = rootView.findViewById(id);
      if (tvTemplateName == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast here, after all
      // child lookups, so a root that is not a LinearLayout is reported by ClassCastException only
      // once every child was found.
      return new CommonItemTemplateSetBinding((LinearLayout) rootView, btnPrint, layoutPack,
          layoutPackageBoxMark, layoutPackageList, layoutPacking, layoutPackingBoxMark,
          layoutPackingList, layoutPickingAndSorting, layoutPrintNumber, layoutSortFirst,
          layoutSummarySheet, layoutTemplate, line, packingLine, tvPackageBoxMark, tvPackageList,
          tvPackingBoxMark, tvPackingList, tvPickingAndSorting, tvPrintType, tvSortFirst,
          tvTemplateName);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing tv_sort_first
    // yields a message ending in :id/tv_sort_first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
