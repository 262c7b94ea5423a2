/*
 * Binds the views of the dis_activity_two_times_sorting layout for an activity. inflate creates
 * the hierarchy, optionally attaches it, and hands the root to bind, which resolves each required
 * child by ID in a fixed order before calling the private constructor. The child under
 * title_content is an included layout, so bind wraps it in its own RouterActivitySearchBinding
 * instead of keeping it as a View, and callers reach its views through titleContent. The root must
 * be a LinearLayout, and the first missing ID aborts with an exception that names it.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * 二次分拣
 */
public final class DisActivityTwoTimesSortingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutGoodsProgress;

  @NonNull
  public final LinearLayout layoutLocationNum;

  @NonNull
  public final LinearLayout layoutWindow;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView text;

  /**
   * Nested binding for the included title layout rather than a View; its root is the view with ID
   * title_content.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final TextView tvGoodsProgress;

  @NonNull
  public final TextView tvPickTotal;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvScanBarcode;

  @NonNull
  public final TextView tvSendNumber;

  @NonNull
  public final TextView tvSortingDetails;

  @NonNull
  public final TextView tvWaveCode;

  /**
   * Called only from bind, after every lookup has succeeded and the nested title binding exists.
   */
  private DisActivityTwoTimesSortingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutGoodsProgress,
      @NonNull LinearLayout layoutLocationNum, @NonNull LinearLayout layoutWindow,
      @NonNull ProductProgressBar pbProgress, @NonNull RecyclerView recycleview,
      @NonNull TextView text, @NonNull RouterActivitySearchBinding titleContent,
      @NonNull TextView tvGoodsProgress, @NonNull TextView tvPickTotal, @NonNull TextView tvReset,
      @NonNull TextView tvScanBarcode, @NonNull TextView tvSendNumber,
      @NonNull TextView tvSortingDetails, @NonNull TextView tvWaveCode) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.layoutGoodsProgress = layoutGoodsProgress;
    this.layoutLocationNum = layoutLocationNum;
    this.layoutWindow = layoutWindow;
    this.pbProgress = pbProgress;
    this.recycleview = recycleview;
    this.text = text;
    this.titleContent = titleContent;
    this.tvGoodsProgress = tvGoodsProgress;
    this.tvPickTotal = tvPickTotal;
    this.tvReset = tvReset;
    this.tvScanBarcode = tvScanBarcode;
    this.tvSendNumber = tvSendNumber;
    this.tvSortingDetails = tvSortingDetails;
    this.tvWaveCode = tvWaveCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityTwoTimesSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityTwoTimesSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. If attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dis_activity_two_times_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityTwoTimesSortingBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the throw after the labeled block can name the view
    // that was missing.
    int id;
    // Any failed lookup breaks out of this block to the error path. Lookups run in declaration
    // order, so only the first absent ID is reported.
    missingId: {
      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_goods_progress;
      LinearLayout layoutGoodsProgress = rootView.findViewById(id);
      if (layoutGoodsProgress == null) {
        break missingId;
      }

      id = R.id.layout_location_num;
      LinearLayout layoutLocationNum = rootView.findViewById(id);
      if (layoutLocationNum == null) {
        break missingId;
      }

      id = R.id.layout_window;
      LinearLayout layoutWindow = rootView.findViewById(id);
      if (layoutWindow == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      // ProductProgressBar is found by ID like the plain widgets; a view with this ID but another
      // class causes ClassCastException on the typed assignment.
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title_content;
      // Looked up as a plain View because only its subtree matters here; the typed wrapper is
      // built from it on the next line after the null check.
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      // The nested bind runs as soon as title_content is found, before the remaining lookups, so
      // whatever RouterActivitySearchBinding.bind does with the included views happens before a
      // later missing ID here could be reported.
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      id = R.id.tv_goods_progress;
      TextView tvGoodsProgress = rootView.findViewById(id);
      if (tvGoodsProgress == null) {
        break missingId;
      }

      id = R.id.tv_pick_total;
      TextView tvPickTotal = rootView.findViewById(id);
      if (tvPickTotal == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_scan_barcode;
      TextView tvScanBarcode = rootView.findViewById(id);
      if (tvScanBarcode == null) {
        break missingId;
      }

      id = R.id.tv_send_number;
      TextView tvSendNumber = rootView.findViewById(id);
      if (tvSendNumber == null) {
        break missingId;
      }

      id = R.id.tvSortingDetails;
      TextView tvSortingDetails = rootView.findViewById(id);
      if (tvSortingDetails == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type passes
      // every lookup and then throws ClassCastException.
      return new DisActivityTwoTimesSortingBinding((LinearLayout) rootView, layoutBottom,
          layoutGoodsProgress, layoutLocationNum, layoutWindow, pbProgress, recycleview, text,
          binding_titleContent, tvGoodsProgress, tvPickTotal, tvReset, tvScanBarcode, tvSendNumber,
          tvSortingDetails, tvWaveCode);
    }
    // Resolves the recorded ID to its resource name for the message; a layout lacking
    // tv_wave_code, for example, fails with text ending in tv_wave_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
