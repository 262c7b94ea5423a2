/*
 * Binds the views of the location_activity_defect_list layout to typed fields. These are a bottom
 * RelativeLayout, a confirm Button, an ImageView, a FrameLayout container, a LinearLayout and
 * three TextViews. inflate builds the view tree and delegates to bind. bind checks the children in
 * a fixed order and either returns a fully populated holder or throws, naming the first missing
 * ID. This layout's IDs are camelCase, such as btnConfirm and tvSparePartCount, and bind looks
 * them up under exactly those names.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityDefectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView chooseDevIv;

  /**
   * FrameLayout with ID container; bind only guarantees that it exists, not what it holds.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout layoutDes;

  @NonNull
  public final TextView tvSparePartCount;

  @NonNull
  public final TextView tvSparePartCountDesc;

  @NonNull
  public final TextView tvSparePartTypeDesc;

  private LocationActivityDefectListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull Button btnConfirm,
      @NonNull ImageView chooseDevIv, @NonNull FrameLayout container,
      @NonNull LinearLayout layoutDes, @NonNull TextView tvSparePartCount,
      @NonNull TextView tvSparePartCountDesc, @NonNull TextView tvSparePartTypeDesc) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnConfirm = btnConfirm;
    this.chooseDevIv = chooseDevIv;
    this.container = container;
    this.layoutDes = layoutDes;
    this.tvSparePartCount = tvSparePartCount;
    this.tvSparePartCountDesc = tvSparePartCountDesc;
    this.tvSparePartTypeDesc = tvSparePartTypeDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityDefectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityDefectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root. When attachToParent is true, the root
    // is added by addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.location_activity_defect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityDefectListBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // Eight lookups run from bottomLayout to tvSparePartTypeDesc. For instance, if only
    // chooseDevIv is absent, the first two succeed, the third breaks out, and the exception names
    // chooseDevIv.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.chooseDevIv;
      ImageView chooseDevIv = rootView.findViewById(id);
      if (chooseDevIv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layoutDes;
      LinearLayout layoutDes = rootView.findViewById(id);
      if (layoutDes == null) {
        break missingId;
      }

      id = R.id.tvSparePartCount;
      TextView tvSparePartCount = rootView.findViewById(id);
      if (tvSparePartCount == null) {
        break missingId;
      }

      id = R.id.tvSparePartCountDesc;
      TextView tvSparePartCountDesc = rootView.findViewById(id);
      if (tvSparePartCountDesc == null) {
        break missingId;
      }

      id = R.id.tvSparePartTypeDesc;
      TextView tvSparePartTypeDesc = rootView.findViewById(id);
      if (tvSparePartTypeDesc == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new LocationActivityDefectListBinding((LinearLayout) rootView, bottomLayout,
          btnConfirm, chooseDevIv, container, layoutDes, tvSparePartCount, tvSparePartCountDesc,
          tvSparePartTypeDesc);
    }
    // id still holds the ID of the failed lookup when control arrives here, since each check
    // assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
