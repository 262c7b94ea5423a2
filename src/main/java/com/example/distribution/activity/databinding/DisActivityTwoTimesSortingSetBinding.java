/*
 * Binds the views of the dis_activity_two_times_sorting_set layout to typed fields, so callers
 * reach each toggle, row container and text view without doing their own lookups. A caller can
 * inflate the layout through either inflate method, and both end in bind. A caller can also hand
 * an already inflated root straight to bind. bind resolves the fifteen children by resource id in
 * a fixed order and builds the object only when all are found; otherwise it throws
 * NullPointerException naming the first absent id. The root must be a NestedScrollView, because
 * bind casts it to that type.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

public final class DisActivityTwoTimesSortingSetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ToggleButton btnCulling;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final LinearLayout layoutDocumentType;

  @NonNull
  public final LinearLayout layoutPaneSize;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout layoutPrintType;

  @NonNull
  public final LinearLayout layoutScanningMode;

  @NonNull
  public final LinearLayout layoutWindowStyle;

  @NonNull
  public final TextView tvDocumentType;

  @NonNull
  public final TextView tvPaneSize;

  @NonNull
  public final TextView tvPrintType;

  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final TextView tvScanningMode;

  @NonNull
  public final TextView tvWindowStyle;

  /**
   * Private so that instances come only from bind, after every view has been checked for null; it
   * stores references and performs no lookup of its own.
   */
  private DisActivityTwoTimesSortingSetBinding(@NonNull NestedScrollView rootView,
      @NonNull ToggleButton btnCulling, @NonNull ToggleButton btnPrint,
      @NonNull LinearLayout layoutDocumentType, @NonNull LinearLayout layoutPaneSize,
      @NonNull LinearLayout layoutPrint, @NonNull LinearLayout layoutPrintTime,
      @NonNull LinearLayout layoutPrintType, @NonNull LinearLayout layoutScanningMode,
      @NonNull LinearLayout layoutWindowStyle, @NonNull TextView tvDocumentType,
      @NonNull TextView tvPaneSize, @NonNull TextView tvPrintType, @NonNull TextView tvPrintingTime,
      @NonNull TextView tvScanningMode, @NonNull TextView tvWindowStyle) {
    this.rootView = rootView;
    this.btnCulling = btnCulling;
    this.btnPrint = btnPrint;
    this.layoutDocumentType = layoutDocumentType;
    this.layoutPaneSize = layoutPaneSize;
    this.layoutPrint = layoutPrint;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutPrintType = layoutPrintType;
    this.layoutScanningMode = layoutScanningMode;
    this.layoutWindowStyle = layoutWindowStyle;
    this.tvDocumentType = tvDocumentType;
    this.tvPaneSize = tvPaneSize;
    this.tvPrintType = tvPrintType;
    this.tvPrintingTime = tvPrintingTime;
    this.tvScanningMode = tvScanningMode;
    this.tvWindowStyle = tvWindowStyle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityTwoTimesSortingSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout parameters declared on the XML root are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityTwoTimesSortingSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root gets layout parameters suited to it, and
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.dis_activity_two_times_sorting_set, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so in that case the caller must supply a parent.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DisActivityTwoTimesSortingSetBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    // Lookups run in the listed order and the first failure ends the search. If both btn_culling
    // and tv_window_style are absent, only btn_culling is reported.
    missingId: {
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth under the scroll view.
      id = R.id.btn_culling;
      ToggleButton btnCulling = rootView.findViewById(id);
      if (btnCulling == null) {
        break missingId;
      }

      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.layout_document_type;
      LinearLayout layoutDocumentType = rootView.findViewById(id);
      if (layoutDocumentType == null) {
        break missingId;
      }

      id = R.id.layout_pane_size;
      LinearLayout layoutPaneSize = rootView.findViewById(id);
      if (layoutPaneSize == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = rootView.findViewById(id);
      if (layoutPrint == null) {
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

      id = R.id.layout_scanning_mode;
      LinearLayout layoutScanningMode = rootView.findViewById(id);
      if (layoutScanningMode == null) {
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

      id = R.id.tv_pane_size;
      TextView tvPaneSize = rootView.findViewById(id);
      if (tvPaneSize == null) {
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

      id = R.id.tv_scanning_mode;
      TextView tvScanningMode = rootView.findViewById(id);
      if (tvScanningMode == null) {
        break missingId;
      }

      id = R.id.tv_window_style;
      TextView tvWindowStyle = rootView.findViewById(id);
      if (tvWindowStyle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a NestedScrollView.
      return new DisActivityTwoTimesSortingSetBinding((NestedScrollView) rootView, btnCulling,
          btnPrint, layoutDocumentType, layoutPaneSize, layoutPrint, layoutPrintTime,
          layoutPrintType, layoutScanningMode, layoutWindowStyle, tvDocumentType, tvPaneSize,
          tvPrintType, tvPrintingTime, tvScanningMode, tvWindowStyle);
    }
    // id still holds the value from the failed lookup. For example, if tv_window_style was
    // missing, the message ends in the full resource name whose entry part is id/tv_window_style.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
