/*
 * Binds the fourteen required views of sv_activity_have_list_inventory, among them a submit
 * button, a CheckBox, a ScanEditText, a ProductProgressBar, a CustomViewPager, three LinearLayout
 * containers and six TextViews. inflate creates the layout root and passes it to bind. bind checks
 * every id in a fixed sequence and builds the binding only when all of them resolve; otherwise it
 * throws a NullPointerException naming the first id that is missing. getRoot returns the root
 * LinearLayout.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class SvActivityHaveListInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Submit button; the layout's btn_submit must be an AppCompatButton or a subclass, or the typed
   * lookup fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * CheckBox for the id dis_qc_okNG; the field name follows that id with the underscores removed.
   */
  @NonNull
  public final CheckBox disQcOkNG;

  /**
   * The shared ScanEditText widget from the router package, the same type that CheckGoodsActivity
   * binds for barcode input.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  /**
   * Declared as a TextView even though the id begins with ic_, so the layout element must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView icDisPickUp;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * ProductProgressBar from the common widget package, placed next to the layout_progress
   * container.
   */
  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvResetPosition;

  /**
   * CustomViewPager from the common widget package; this binding only exposes it and sets no pages
   * or adapter.
   */
  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Private constructor: instances come only from bind, after every lookup has returned non-null.
   */
  private SvActivityHaveListInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull CheckBox disQcOkNG,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull TextView icDisPickUp,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout layoutProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvOwnerName,
      @NonNull TextView tvResetPosition, @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.disQcOkNG = disQcOkNG;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icDisPickUp = icDisPickUp;
    this.layoutCurrent = layoutCurrent;
    this.layoutOwner = layoutOwner;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvOwnerName = tvOwnerName;
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityHaveListInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the two-argument path never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityHaveListInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, then added to parent only when attachToParent is
    // true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.sv_activity_have_list_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityHaveListInventoryBinding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups run in field order, and the first null ends the block. For example, if
    // tv_next_position is missing, the nine lookups before it succeed, id is left at
    // R.id.tv_next_position, and the four views after it are not checked.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The lookup uses the id exactly as written in the layout, mixed case included.
      id = R.id.dis_qc_okNG;
      CheckBox disQcOkNG = rootView.findViewById(id);
      if (disQcOkNG == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.ic_dis_pick_up;
      TextView icDisPickUp = rootView.findViewById(id);
      if (icDisPickUp == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_next_position;
      TextView tvNextPosition = rootView.findViewById(id);
      if (tvNextPosition == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all fourteen views were found; the cast requires the layout root to be
      // a LinearLayout.
      return new SvActivityHaveListInventoryBinding((LinearLayout) rootView, btnSubmit, disQcOkNG,
          edtGoodsBarcode, icDisPickUp, layoutCurrent, layoutOwner, layoutProgress, pbProgress,
          tvGoodsAmount, tvNextPosition, tvOnLocation, tvOwnerName, tvResetPosition, viewpager);
    }
    // Only a break from the block reaches this point, so id holds the first missing view, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
