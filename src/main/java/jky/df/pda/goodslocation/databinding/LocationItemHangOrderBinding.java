/*
 * Binds the children of the location_item_hang_order row, whose root is a RelativeLayout, to final
 * fields. inflate builds the layout and passes its root to bind. bind looks up six ids in order
 * and calls the private constructor only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. rlContent is not looked up but is the root
 * itself.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemHangOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgChecked;

  /**
   * Holds the same RelativeLayout as rootView, so changes made through rlContent affect the whole
   * row.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvLogsticNo;

  @NonNull
  public final TextView tvPendingTime;

  @NonNull
  public final TextView tvPendingUser;

  @NonNull
  public final TextView tvPostOrderNo;

  @NonNull
  public final TextView tvProductSummary;

  private LocationItemHangOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgChecked, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvLogsticNo, @NonNull TextView tvPendingTime,
      @NonNull TextView tvPendingUser, @NonNull TextView tvPostOrderNo,
      @NonNull TextView tvProductSummary) {
    this.rootView = rootView;
    this.imgChecked = imgChecked;
    this.rlContent = rlContent;
    this.tvLogsticNo = tvLogsticNo;
    this.tvPendingTime = tvPendingTime;
    this.tvPendingUser = tvPendingUser;
    this.tvPostOrderNo = tvPostOrderNo;
    this.tvProductSummary = tvProductSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemHangOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemHangOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the row root for bind; a parent, if
    // given, only shapes its layout params before the optional addView.
    View root = inflater.inflate(R.layout.location_item_hang_order, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemHangOrderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.img_checked;
      ImageView imgChecked = (ImageView) rootView.findViewById(id);
      if (imgChecked == null) {
        break missingId;
      }

      // Cast without a lookup; throws ClassCastException if the layout root is not a
      // RelativeLayout, after img_checked has already been found.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_logstic_no;
      TextView tvLogsticNo = (TextView) rootView.findViewById(id);
      if (tvLogsticNo == null) {
        break missingId;
      }

      id = R.id.tv_pending_time;
      TextView tvPendingTime = (TextView) rootView.findViewById(id);
      if (tvPendingTime == null) {
        break missingId;
      }

      id = R.id.tv_pending_user;
      TextView tvPendingUser = (TextView) rootView.findViewById(id);
      if (tvPendingUser == null) {
        break missingId;
      }

      id = R.id.tv_post_order_no;
      TextView tvPostOrderNo = (TextView) rootView.findViewById(id);
      if (tvPostOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_product_summary;
      TextView tvProductSummary = (TextView) rootView.findViewById(id);
      if (tvProductSummary == null) {
        break missingId;
      }

      // Reached only when all six lookups return views; argument order must match the constructor,
      // since five of them share the type TextView.
      return new LocationItemHangOrderBinding((RelativeLayout) rootView, imgChecked, rlContent,
          tvLogsticNo, tvPendingTime, tvPendingUser, tvPostOrderNo, tvProductSummary);
    }
    // Example: a row missing tv_pending_user leaves id at R.id.tv_pending_user, and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
