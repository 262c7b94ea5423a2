/*
 * Holds direct references to the views of the invoice-setting layout: a LinearLayout root plus
 * toggles, input fields, text views, containers and two RecyclerView lists. Callers get an
 * instance from inflate, which builds the layout and passes it to bind, or call bind on a view
 * that is already inflated. bind looks up every child by id and either returns a fully populated
 * object or throws, so no public field is ever null.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationActivityViewInvoiceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnPrintFix;

  @NonNull
  public final InputEditText etPrintCode;

  @NonNull
  public final InputEditText etPrintCount;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout liOrderDetailShowCheck;

  @NonNull
  public final LinearLayout liVoiceBroadcast;

  @NonNull
  public final LinearLayout llInputCount;

  @NonNull
  public final LinearLayout llLabelSettingContent;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ToggleButton tbShowOrderInfo;

  @NonNull
  public final ToggleButton tbVoiceBroadcast;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvPrintingCountType;

  @NonNull
  public final TextView tvPrintingMode;

  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final RecyclerView voiceBroadcastRecycleview;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private LocationActivityViewInvoiceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnPrint, @NonNull ToggleButton btnPrintFix,
      @NonNull InputEditText etPrintCode, @NonNull InputEditText etPrintCount,
      @NonNull LinearLayout layoutPrint, @NonNull LinearLayout layoutPrintTime,
      @NonNull LinearLayout liOrderDetailShowCheck, @NonNull LinearLayout liVoiceBroadcast,
      @NonNull LinearLayout llInputCount, @NonNull LinearLayout llLabelSettingContent,
      @NonNull RecyclerView recycleview, @NonNull ToggleButton tbShowOrderInfo,
      @NonNull ToggleButton tbVoiceBroadcast, @NonNull TextView tvOrderType,
      @NonNull TextView tvPrintingCountType, @NonNull TextView tvPrintingMode,
      @NonNull TextView tvPrintingTime, @NonNull RecyclerView voiceBroadcastRecycleview) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.btnPrintFix = btnPrintFix;
    this.etPrintCode = etPrintCode;
    this.etPrintCount = etPrintCount;
    this.layoutPrint = layoutPrint;
    this.layoutPrintTime = layoutPrintTime;
    this.liOrderDetailShowCheck = liOrderDetailShowCheck;
    this.liVoiceBroadcast = liVoiceBroadcast;
    this.llInputCount = llInputCount;
    this.llLabelSettingContent = llLabelSettingContent;
    this.recycleview = recycleview;
    this.tbShowOrderInfo = tbShowOrderInfo;
    this.tbVoiceBroadcast = tbVoiceBroadcast;
    this.tvOrderType = tvOrderType;
    this.tvPrintingCountType = tvPrintingCountType;
    this.tvPrintingMode = tvPrintingMode;
    this.tvPrintingTime = tvPrintingTime;
    this.voiceBroadcastRecycleview = voiceBroadcastRecycleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, typed as LinearLayout rather than View.
    return rootView;
  }

  @NonNull
  public static LocationActivityViewInvoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityViewInvoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so its layout parameters apply but always inflates detached; attachment
    // happens only through addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_view_invoice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the view goes through bind, which throws if the layout lacks any expected
    // id.
    return bind(root);
  }

  @NonNull
  public static LocationActivityViewInvoiceSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block with break at the first missing view keeps that view's id in id for the
    // error message, so the lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_print_fix;
      ToggleButton btnPrintFix = rootView.findViewById(id);
      if (btnPrintFix == null) {
        break missingId;
      }

      id = R.id.et_print_code;
      InputEditText etPrintCode = rootView.findViewById(id);
      if (etPrintCode == null) {
        break missingId;
      }

      id = R.id.et_print_count;
      InputEditText etPrintCount = rootView.findViewById(id);
      if (etPrintCount == null) {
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

      id = R.id.li_order_detail_show_check;
      LinearLayout liOrderDetailShowCheck = rootView.findViewById(id);
      if (liOrderDetailShowCheck == null) {
        break missingId;
      }

      id = R.id.li_voice_broadcast;
      LinearLayout liVoiceBroadcast = rootView.findViewById(id);
      if (liVoiceBroadcast == null) {
        break missingId;
      }

      id = R.id.ll_input_count;
      LinearLayout llInputCount = rootView.findViewById(id);
      if (llInputCount == null) {
        break missingId;
      }

      id = R.id.ll_label_setting_content;
      LinearLayout llLabelSettingContent = rootView.findViewById(id);
      if (llLabelSettingContent == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tb_show_order_info;
      ToggleButton tbShowOrderInfo = rootView.findViewById(id);
      if (tbShowOrderInfo == null) {
        break missingId;
      }

      id = R.id.tb_voice_broadcast;
      ToggleButton tbVoiceBroadcast = rootView.findViewById(id);
      if (tbVoiceBroadcast == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_printing_count_type;
      TextView tvPrintingCountType = rootView.findViewById(id);
      if (tvPrintingCountType == null) {
        break missingId;
      }

      id = R.id.tv_printing_mode;
      TextView tvPrintingMode = rootView.findViewById(id);
      if (tvPrintingMode == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      id = R.id.voiceBroadcastRecycleview;
      RecyclerView voiceBroadcastRecycleview = rootView.findViewById(id);
      if (voiceBroadcastRecycleview == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast requires the view passed to
      // bind to be a LinearLayout.
      return new LocationActivityViewInvoiceSettingBinding((LinearLayout) rootView, btnPrint,
          btnPrintFix, etPrintCode, etPrintCount, layoutPrint, layoutPrintTime,
          liOrderDetailShowCheck, liVoiceBroadcast, llInputCount, llLabelSettingContent, recycleview,
          tbShowOrderInfo, tbVoiceBroadcast, tvOrderType, tvPrintingCountType, tvPrintingMode,
          tvPrintingTime, voiceBroadcastRecycleview);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout id, such as one ending in id/tv_order_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
