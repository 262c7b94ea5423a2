/*
 * Holds typed references to the views of the dis_activity_search_logistics layout, so callers can
 * reach its buttons, check boxes, text views and lists without looking them up themselves. An
 * instance comes either from inflate, which inflates the layout and hands the result to bind, or
 * from passing an already-inflated root straight to bind. bind resolves every required ID in a
 * fixed order. The first ID it cannot find stops construction with a NullPointerException that
 * names that ID. The included title_content view is wrapped in its own
 * RouterActivitySearchBinding, so its children are reached through titleContent.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

@SuppressWarnings("CheckResult")
public final class DisActivitySearchLogisticsBinding implements ViewBinding {
  /**
   * The layout's top-level LinearLayout; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final CheckBox cbMultipin;

  @NonNull
  public final CheckBox cbNonIdentical;

  @NonNull
  public final CheckBox cbNotPrinted;

  @NonNull
  public final CheckBox cbPicked;

  @NonNull
  public final CheckBox cbPicking;

  @NonNull
  public final CheckBox cbPrinted;

  @NonNull
  public final CheckBox cbSameProduct;

  @NonNull
  public final CheckBox cbSingleProduct;

  @NonNull
  public final CheckBox cbToBePicked;

  @NonNull
  public final ScrollView filterContent;

  @NonNull
  public final TextView logisticsMore;

  @NonNull
  public final TextView ownerMore;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final MaxHeightRecyclerView recyclerViewOwner;

  /**
   * Holds a nested binding rather than a view: bind wraps the title_content view with
   * RouterActivitySearchBinding.bind, and that binding's own fields expose the included layout's
   * children.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final TextView tvLogistics;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final TextView tvSameProduct;

  @NonNull
  public final TextView tvWaveReservoirArea;

  @NonNull
  public final TextView tvWaveStrategy;

  @NonNull
  public final TextView tvWaveType;

  @NonNull
  public final TextView waveReservoirAreaMore;

  @NonNull
  public final MaxHeightRecyclerView waveReservoirAreaRecyclerView;

  @NonNull
  public final TextView waveStrategyMore;

  @NonNull
  public final MaxHeightRecyclerView waveStrategyRecyclerView;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the parameter order must match the call at the end of bind.
   */
  private DisActivitySearchLogisticsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull CheckBox cbMultipin,
      @NonNull CheckBox cbNonIdentical, @NonNull CheckBox cbNotPrinted, @NonNull CheckBox cbPicked,
      @NonNull CheckBox cbPicking, @NonNull CheckBox cbPrinted, @NonNull CheckBox cbSameProduct,
      @NonNull CheckBox cbSingleProduct, @NonNull CheckBox cbToBePicked,
      @NonNull ScrollView filterContent, @NonNull TextView logisticsMore,
      @NonNull TextView ownerMore, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull MaxHeightRecyclerView recyclerViewOwner,
      @NonNull RouterActivitySearchBinding titleContent, @NonNull TextView tvLogistics,
      @NonNull TextView tvOwner, @NonNull TextView tvSameProduct,
      @NonNull TextView tvWaveReservoirArea, @NonNull TextView tvWaveStrategy,
      @NonNull TextView tvWaveType, @NonNull TextView waveReservoirAreaMore,
      @NonNull MaxHeightRecyclerView waveReservoirAreaRecyclerView,
      @NonNull TextView waveStrategyMore,
      @NonNull MaxHeightRecyclerView waveStrategyRecyclerView) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbMultipin = cbMultipin;
    this.cbNonIdentical = cbNonIdentical;
    this.cbNotPrinted = cbNotPrinted;
    this.cbPicked = cbPicked;
    this.cbPicking = cbPicking;
    this.cbPrinted = cbPrinted;
    this.cbSameProduct = cbSameProduct;
    this.cbSingleProduct = cbSingleProduct;
    this.cbToBePicked = cbToBePicked;
    this.filterContent = filterContent;
    this.logisticsMore = logisticsMore;
    this.ownerMore = ownerMore;
    this.recyclerView = recyclerView;
    this.recyclerViewOwner = recyclerViewOwner;
    this.titleContent = titleContent;
    this.tvLogistics = tvLogistics;
    this.tvOwner = tvOwner;
    this.tvSameProduct = tvSameProduct;
    this.tvWaveReservoirArea = tvWaveReservoirArea;
    this.tvWaveStrategy = tvWaveStrategy;
    this.tvWaveType = tvWaveType;
    this.waveReservoirAreaMore = waveReservoirAreaMore;
    this.waveReservoirAreaRecyclerView = waveReservoirAreaRecyclerView;
    this.waveStrategyMore = waveStrategyMore;
    this.waveStrategyRecyclerView = waveStrategyRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySearchLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySearchLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given; the parent then serves only to
    // build matching layout params, and inflate returns the inflated root itself, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.dis_activity_search_logistics, parent, false);
    // When true, the parent must be non-null, because the root is added to it by hand here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySearchLogisticsBinding bind(@NonNull View rootView) {
    // Holds the ID last tried, so after a break the error message names the view that was absent.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, falling through to
    // the exception below; only a fully resolved layout returns from inside it.
    missingId: {
      id = R.id.btn_submit;
      // findViewById searches rootView and its descendants; null means the inflated layout has no
      // view with this ID.
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_multipin;
      CheckBox cbMultipin = rootView.findViewById(id);
      if (cbMultipin == null) {
        break missingId;
      }

      id = R.id.cb_non_identical;
      CheckBox cbNonIdentical = rootView.findViewById(id);
      if (cbNonIdentical == null) {
        break missingId;
      }

      id = R.id.cb_not_printed;
      CheckBox cbNotPrinted = rootView.findViewById(id);
      if (cbNotPrinted == null) {
        break missingId;
      }

      id = R.id.cb_picked;
      CheckBox cbPicked = rootView.findViewById(id);
      if (cbPicked == null) {
        break missingId;
      }

      id = R.id.cb_picking;
      CheckBox cbPicking = rootView.findViewById(id);
      if (cbPicking == null) {
        break missingId;
      }

      id = R.id.cb_printed;
      CheckBox cbPrinted = rootView.findViewById(id);
      if (cbPrinted == null) {
        break missingId;
      }

      id = R.id.cb_same_product;
      CheckBox cbSameProduct = rootView.findViewById(id);
      if (cbSameProduct == null) {
        break missingId;
      }

      id = R.id.cb_single_product;
      CheckBox cbSingleProduct = rootView.findViewById(id);
      if (cbSingleProduct == null) {
        break missingId;
      }

      id = R.id.cb_to_be_picked;
      CheckBox cbToBePicked = rootView.findViewById(id);
      if (cbToBePicked == null) {
        break missingId;
      }

      id = R.id.filterContent;
      ScrollView filterContent = rootView.findViewById(id);
      if (filterContent == null) {
        break missingId;
      }

      id = R.id.logisticsMore;
      TextView logisticsMore = rootView.findViewById(id);
      if (logisticsMore == null) {
        break missingId;
      }

      id = R.id.ownerMore;
      TextView ownerMore = rootView.findViewById(id);
      if (ownerMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView_owner;
      MaxHeightRecyclerView recyclerViewOwner = rootView.findViewById(id);
      if (recyclerViewOwner == null) {
        break missingId;
      }

      id = R.id.title_content;
      // Looked up as a plain View because it is the root of an included layout; any missing child
      // inside it is reported by RouterActivitySearchBinding.bind, not by this method.
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      id = R.id.tvLogistics;
      TextView tvLogistics = rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.tv_owner;
      TextView tvOwner = rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tvSameProduct;
      TextView tvSameProduct = rootView.findViewById(id);
      if (tvSameProduct == null) {
        break missingId;
      }

      id = R.id.tvWaveReservoirArea;
      TextView tvWaveReservoirArea = rootView.findViewById(id);
      if (tvWaveReservoirArea == null) {
        break missingId;
      }

      id = R.id.tvWaveStrategy;
      TextView tvWaveStrategy = rootView.findViewById(id);
      if (tvWaveStrategy == null) {
        break missingId;
      }

      id = R.id.tvWaveType;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      id = R.id.waveReservoirAreaMore;
      TextView waveReservoirAreaMore = rootView.findViewById(id);
      if (waveReservoirAreaMore == null) {
        break missingId;
      }

      id = R.id.waveReservoirAreaRecyclerView;
      MaxHeightRecyclerView waveReservoirAreaRecyclerView = rootView.findViewById(id);
      if (waveReservoirAreaRecyclerView == null) {
        break missingId;
      }

      id = R.id.waveStrategyMore;
      TextView waveStrategyMore = rootView.findViewById(id);
      if (waveStrategyMore == null) {
        break missingId;
      }

      id = R.id.waveStrategyRecyclerView;
      MaxHeightRecyclerView waveStrategyRecyclerView = rootView.findViewById(id);
      if (waveStrategyRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type raises a
      // ClassCastException.
      return new DisActivitySearchLogisticsBinding((LinearLayout) rootView, btnSubmit, cbMultipin,
          cbNonIdentical, cbNotPrinted, cbPicked, cbPicking, cbPrinted, cbSameProduct,
          cbSingleProduct, cbToBePicked, filterContent, logisticsMore, ownerMore, recyclerView,
          recyclerViewOwner, binding_titleContent, tvLogistics, tvOwner, tvSameProduct,
          tvWaveReservoirArea, tvWaveStrategy, tvWaveType, waveReservoirAreaMore,
          waveReservoirAreaRecyclerView, waveStrategyMore, waveStrategyRecyclerView);
    }
    // Converts the numeric ID into its resource name. For example, if cb_picked is absent, the
    // lookups stop there, id still equals R.id.cb_picked, and the message ends in id/cb_picked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
