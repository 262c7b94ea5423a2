/*
 * Holds direct references to the views of the sv_activity_out_of_w layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and hand the root to bind, which looks
 * up each required view by id. If any view is missing, bind throws instead of returning a partial
 * binding. After a binding is built, each field is final and non-null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

/**
 * Each public field matches one id in the layout. The field names come from the ids, with
 * underscores turned into camel case.
 */
public final class SvActivityOutOfWBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView chooseSupplier;

  @NonNull
  public final TextView currentType;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final TextView modifyType;

  @NonNull
  public final LinearLayout outReasonLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView showHideIv;

  @NonNull
  public final LinearLayout supplierLayout;

  @NonNull
  public final TextView tvOutStoreReason;

  @NonNull
  public final TextView tvOutType;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final EditText tvSupplier;

  private SvActivityOutOfWBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull ImageView chooseSupplier,
      @NonNull TextView currentType, @NonNull LinearLayout layoutOwner,
      @NonNull TextView modifyType, @NonNull LinearLayout outReasonLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView showHideIv,
      @NonNull LinearLayout supplierLayout, @NonNull TextView tvOutStoreReason,
      @NonNull TextView tvOutType, @NonNull TextView tvOwnerName, @NonNull TextView tvReset,
      @NonNull EditText tvSupplier) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chooseSupplier = chooseSupplier;
    this.currentType = currentType;
    this.layoutOwner = layoutOwner;
    this.modifyType = modifyType;
    this.outReasonLayout = outReasonLayout;
    this.recyclerView = recyclerView;
    this.showHideIv = showHideIv;
    this.supplierLayout = supplierLayout;
    this.tvOutStoreReason = tvOutStoreReason;
    this.tvOutType = tvOutType;
    this.tvOwnerName = tvOwnerName;
    this.tvReset = tvReset;
    this.tvSupplier = tvSupplier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the layout's top view, which an activity can pass to setContentView.
    return rootView;
  }

  @NonNull
  public static SvActivityOutOfWBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityOutOfWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets the parent's layout params. It
    // is attached afterwards only if requested. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sv_activity_out_of_w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityOutOfWBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // The views are checked in a fixed order. The first null breaks out of this block, and the
    // checks after it are skipped.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chooseSupplier;
      ImageView chooseSupplier = rootView.findViewById(id);
      if (chooseSupplier == null) {
        break missingId;
      }

      id = R.id.currentType;
      TextView currentType = rootView.findViewById(id);
      if (currentType == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.modifyType;
      TextView modifyType = rootView.findViewById(id);
      if (modifyType == null) {
        break missingId;
      }

      id = R.id.outReasonLayout;
      LinearLayout outReasonLayout = rootView.findViewById(id);
      if (outReasonLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showHideIv;
      ImageView showHideIv = rootView.findViewById(id);
      if (showHideIv == null) {
        break missingId;
      }

      id = R.id.supplierLayout;
      LinearLayout supplierLayout = rootView.findViewById(id);
      if (supplierLayout == null) {
        break missingId;
      }

      id = R.id.tv_out_store_reason;
      TextView tvOutStoreReason = rootView.findViewById(id);
      if (tvOutStoreReason == null) {
        break missingId;
      }

      id = R.id.tvOutType;
      TextView tvOutType = rootView.findViewById(id);
      if (tvOutType == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvSupplier;
      EditText tvSupplier = rootView.findViewById(id);
      if (tvSupplier == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, so binding any other view type throws
      // ClassCastException.
      return new SvActivityOutOfWBinding((LinearLayout) rootView, btnSubmit, chooseSupplier,
          currentType, layoutOwner, modifyType, outReasonLayout, recyclerView, showHideIv,
          supplierLayout, tvOutStoreReason, tvOutType, tvOwnerName, tvReset, tvSupplier);
    }
    // Turns the failed id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
