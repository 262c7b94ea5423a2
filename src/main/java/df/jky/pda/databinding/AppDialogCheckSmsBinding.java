/*
 * Binds the app_dialog_check_sms layout: a LinearLayout root with five TextViews and a
 * ScanEditText, all required. bind looks them up in a fixed order and builds the binding only when
 * each one is found; otherwise it throws a NullPointerException naming the first missing ID.
 * inflate never lets the inflater attach the view. The caller's parent receives it through addView
 * only when attachToParent is true, which then needs a non-null parent.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.ScanEditText;

public final class AppDialogCheckSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGetSms;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHint;

  private AppDialogCheckSmsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGetSms,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull TextView tvCancel, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleHint) {
    this.rootView = rootView;
    this.btnGetSms = btnGetSms;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogCheckSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogCheckSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_dialog_check_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogCheckSmsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_get_sms to tv_title_hint, and id is overwritten before each one. A
    // break therefore leaves the failed view in id: a layout lacking tv_submit reports tv_submit
    // even though tv_cancel was found.
    missingId: {
      id = R.id.btn_get_sms;
      TextView btnGetSms = rootView.findViewById(id);
      if (btnGetSms == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_hint;
      TextView tvTitleHint = rootView.findViewById(id);
      if (tvTitleHint == null) {
        break missingId;
      }

      // Every child is non-null here, matching the @NonNull fields; the root cast requires a
      // LinearLayout.
      return new AppDialogCheckSmsBinding((LinearLayout) rootView, btnGetSms, edtGoodsBarcode,
          tvCancel, tvSubmit, tvTitle, tvTitleHint);
    }
    // Resolving the name needs the view's Resources, so the message carries the resource name
    // rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
