/*
 * Wraps the app_activity_set_host_ip layout: a LinearLayout root holding an ImageView, two
 * Buttons, a CheckBox, an InputEditText, a nested LinearLayout and four TextViews. inflate builds
 * the tree and passes its root to bind, which resolves all ten children by ID in a fixed order.
 * The holder is created only when every child is found, so its public fields are never null.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

public final class AppActivitySetHostIpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSetHostIp;

  @NonNull
  public final CheckBox cbSelectIp;

  @NonNull
  public final InputEditText etHostIp;

  /**
   * Bound from R.id.layout. The layout's root is held separately in rootView and returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvSt;

  @NonNull
  public final TextView tvTest;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private AppActivitySetHostIpBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull Button btnReset, @NonNull Button btnSetHostIp, @NonNull CheckBox cbSelectIp,
      @NonNull InputEditText etHostIp, @NonNull LinearLayout layout, @NonNull TextView tvDev,
      @NonNull TextView tvHot, @NonNull TextView tvSt, @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnReset = btnReset;
    this.btnSetHostIp = btnSetHostIp;
    this.cbSelectIp = cbSelectIp;
    this.etHostIp = etHostIp;
    this.layout = layout;
    this.tvDev = tvDev;
    this.tvHot = tvHot;
    this.tvSt = tvSt;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySetHostIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySetHostIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the inflated root rather than the parent.
    // Attaching is done afterwards, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.app_activity_set_host_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySetHostIpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, and each one records its ID in id first. A break jumps past
    // the return and carries the ID of the first absent view to the throw; views after it are
    // never looked up.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_set_host_ip;
      Button btnSetHostIp = rootView.findViewById(id);
      if (btnSetHostIp == null) {
        break missingId;
      }

      id = R.id.cbSelectIp;
      CheckBox cbSelectIp = rootView.findViewById(id);
      if (cbSelectIp == null) {
        break missingId;
      }

      id = R.id.et_host_ip;
      InputEditText etHostIp = rootView.findViewById(id);
      if (etHostIp == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = rootView.findViewById(id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_st;
      TextView tvSt = rootView.findViewById(id);
      if (tvSt == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a layout with another root type fails here with
      // ClassCastException.
      return new AppActivitySetHostIpBinding((LinearLayout) rootView, btnDelete, btnReset,
          btnSetHostIp, cbSelectIp, etHostIp, layout, tvDev, tvHot, tvSt, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name. For
    // example, the name ends in id/tv_test if only tv_test is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
