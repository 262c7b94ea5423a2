/*
 * Wraps an inflated layout whose LinearLayout root holds two TextViews, exposing the root and the
 * two TextViews as final fields. Both inflate overloads end in bind, which finds each TextView by
 * ID under the root. bind is the one caller of the private constructor, so every instance holds
 * views resolved, and checked non-null, at construction.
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

import df.jky.pda.common.R;

public final class CommonItemSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemSerial;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvSerailNo;

  private CommonItemSerialBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemSerial, @NonNull TextView tvBatchNo,
      @NonNull TextView tvSerailNo) {
    this.rootView = rootView;
    this.llItemSerial = llItemSerial;
    this.tvBatchNo = tvBatchNo;
    this.tvSerailNo = tvSerailNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false even when it is true, so the parent only
    // supplies LayoutParams; the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_item_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemSerialBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      // Throws ClassCastException unless the layout's root is a LinearLayout; this happens before
      // any child lookup.
      LinearLayout llItemSerial = (LinearLayout) rootView;

      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_serail_no;
      TextView tvSerailNo = rootView.findViewById(id);
      if (tvSerailNo == null) {
        break missingId;
      }

      return new CommonItemSerialBinding((LinearLayout) rootView, llItemSerial, tvBatchNo,
          tvSerailNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
