/*
 * Holds typed references to the views of the pick-and-send settings screen, whose root is a
 * ScrollView. Both inflate methods create the layout and pass its root to bind, and bind can also
 * be called directly on a root that is already inflated. bind looks up each required child by ID
 * and hands all of them to the private constructor, which only stores them. getRoot then returns
 * the root for the caller to display.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

public final class DisActivityPickAndSendSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding interface with the
   * narrower ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToggleButton btnFillingCount;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnQuickCode;

  @NonNull
  public final InputEditText etConfirmCode;

  @NonNull
  public final InputEditText etPendingOrderCode;

  @NonNull
  public final InputEditText etSplitDocumentCode;

  @NonNull
  public final LinearLayout layoutHostIp;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintAndCode;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout layoutQuickCode;

  @NonNull
  public final CheckBox logisticCB;

  @NonNull
  public final CheckBox postCB;

  /**
   * This is the same object as rootView: bind assigns it by casting the root, not by looking up a
   * child, so no separate ID is checked for it.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvPickAndSendMode;

  @NonNull
  public final TextView tvPrintingTime;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null as
   * the annotations state; the constructor performs no checks of its own.
   */
  private DisActivityPickAndSendSettingBinding(@NonNull ScrollView rootView,
      @NonNull ToggleButton btnFillingCount, @NonNull ToggleButton btnPrint,
      @NonNull ToggleButton btnQuickCode, @NonNull InputEditText etConfirmCode,
      @NonNull InputEditText etPendingOrderCode, @NonNull InputEditText etSplitDocumentCode,
      @NonNull LinearLayout layoutHostIp, @NonNull LinearLayout layoutPrint,
      @NonNull LinearLayout layoutPrintAndCode, @NonNull LinearLayout layoutPrintTime,
      @NonNull LinearLayout layoutQuickCode, @NonNull CheckBox logisticCB, @NonNull CheckBox postCB,
      @NonNull ScrollView scrollView, @NonNull TextView tvPickAndSendMode,
      @NonNull TextView tvPrintingTime) {
    this.rootView = rootView;
    this.btnFillingCount = btnFillingCount;
    this.btnPrint = btnPrint;
    this.btnQuickCode = btnQuickCode;
    this.etConfirmCode = etConfirmCode;
    this.etPendingOrderCode = etPendingOrderCode;
    this.etSplitDocumentCode = etSplitDocumentCode;
    this.layoutHostIp = layoutHostIp;
    this.layoutPrint = layoutPrint;
    this.layoutPrintAndCode = layoutPrintAndCode;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutQuickCode = layoutQuickCode;
    this.logisticCB = logisticCB;
    this.postCB = postCB;
    this.scrollView = scrollView;
    this.tvPickAndSendMode = tvPickAndSendMode;
    this.tvPrintingTime = tvPrintingTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere and the caller must place it.
   */
  @NonNull
  public static DisActivityPickAndSendSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickAndSendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false for attaching lets the inflater give the root
    // layout parameters suited to that parent without adding it yet.
    View root = inflater.inflate(R.layout.dis_activity_pick_and_send_setting, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order inside the labeled block, and the
   * first null result breaks out with id still set to the missing view's ID. For example, if the
   * layout lacks btn_Print, btn_filling_count is found, id becomes R.id.btn_Print, the block is
   * left, and the remaining IDs are never searched.
   */
  @NonNull
  public static DisActivityPickAndSendSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_filling_count;
      ToggleButton btnFillingCount = (ToggleButton) rootView.findViewById(id);
      if (btnFillingCount == null) {
        break missingId;
      }

      id = R.id.btn_Print;
      ToggleButton btnPrint = (ToggleButton) rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_quick_code;
      ToggleButton btnQuickCode = (ToggleButton) rootView.findViewById(id);
      if (btnQuickCode == null) {
        break missingId;
      }

      id = R.id.et_confirm_code;
      InputEditText etConfirmCode = (InputEditText) rootView.findViewById(id);
      if (etConfirmCode == null) {
        break missingId;
      }

      id = R.id.et_pending_order_code;
      InputEditText etPendingOrderCode = (InputEditText) rootView.findViewById(id);
      if (etPendingOrderCode == null) {
        break missingId;
      }

      id = R.id.et_split_document_code;
      InputEditText etSplitDocumentCode = (InputEditText) rootView.findViewById(id);
      if (etSplitDocumentCode == null) {
        break missingId;
      }

      id = R.id.layout_host_ip;
      LinearLayout layoutHostIp = (LinearLayout) rootView.findViewById(id);
      if (layoutHostIp == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = (LinearLayout) rootView.findViewById(id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_print_and_code;
      LinearLayout layoutPrintAndCode = (LinearLayout) rootView.findViewById(id);
      if (layoutPrintAndCode == null) {
        break missingId;
      }

      id = R.id.layout_print_time;
      LinearLayout layoutPrintTime = (LinearLayout) rootView.findViewById(id);
      if (layoutPrintTime == null) {
        break missingId;
      }

      id = R.id.layout_quick_code;
      LinearLayout layoutQuickCode = (LinearLayout) rootView.findViewById(id);
      if (layoutQuickCode == null) {
        break missingId;
      }

      id = R.id.logisticCB;
      CheckBox logisticCB = (CheckBox) rootView.findViewById(id);
      if (logisticCB == null) {
        break missingId;
      }

      id = R.id.postCB;
      CheckBox postCB = (CheckBox) rootView.findViewById(id);
      if (postCB == null) {
        break missingId;
      }

      // The root itself is the scroll view, so it is cast instead of searched; a root of another
      // type throws ClassCastException here rather than the missing-view exception.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tv_pick_and_send_mode;
      TextView tvPickAndSendMode = (TextView) rootView.findViewById(id);
      if (tvPickAndSendMode == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = (TextView) rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new DisActivityPickAndSendSettingBinding((ScrollView) rootView, btnFillingCount,
          btnPrint, btnQuickCode, etConfirmCode, etPendingOrderCode, etSplitDocumentCode,
          layoutHostIp, layoutPrint, layoutPrintAndCode, layoutPrintTime, layoutQuickCode,
          logisticCB, postCB, scrollView, tvPickAndSendMode, tvPrintingTime);
    }
    // id still holds the ID whose lookup failed, so its resource name tells exactly which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
