/*
 * Gives the material QC-with-items screen typed access to seventeen views under a RelativeLayout
 * root: goods and sample text fields, quantity fields with their layouts, two custom QC views, a
 * RecyclerView, a save Button and a NestedScrollView. inflate builds the tree, optionally attaches
 * it, and passes it to bind, which finds each view by id in a fixed order. The first lookup that
 * returns null ends the search and raises a NullPointerException naming that id, so a binding is
 * only built when all seventeen are present.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcResultView;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcUnPassProcessView;

public final class LocationActivityMrpMaterialQcWithItemsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, typed as the layout's
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detectionQty;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView passQty;

  @NonNull
  public final LinearLayout passQtyLayout;

  @NonNull
  public final TextView qcOperator;

  /**
   * findViewById infers these custom widget types, so a layout element of a different class at
   * that id fails with a ClassCastException rather than returning null.
   */
  @NonNull
  public final QcResultView qcResultView;

  @NonNull
  public final LinearLayout qcResultViewLayout;

  @NonNull
  public final LinearLayout qcUnPassProcessLayout;

  @NonNull
  public final QcUnPassProcessView qcUnPassProcessView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sampleName;

  @NonNull
  public final Button save;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView unPassQty;

  @NonNull
  public final LinearLayout unPassQtyLayout;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so no field is
   * ever null.
   */
  private LocationActivityMrpMaterialQcWithItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detectionQty, @NonNull TextView goodsName, @NonNull TextView goodsNo,
      @NonNull TextView goodsSpec, @NonNull TextView passQty,
      @NonNull LinearLayout passQtyLayout, @NonNull TextView qcOperator,
      @NonNull QcResultView qcResultView, @NonNull LinearLayout qcResultViewLayout,
      @NonNull LinearLayout qcUnPassProcessLayout,
      @NonNull QcUnPassProcessView qcUnPassProcessView, @NonNull RecyclerView recyclerView,
      @NonNull TextView sampleName, @NonNull Button save, @NonNull NestedScrollView scrollView,
      @NonNull TextView unPassQty, @NonNull LinearLayout unPassQtyLayout) {
    this.rootView = rootView;
    this.detectionQty = detectionQty;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.passQty = passQty;
    this.passQtyLayout = passQtyLayout;
    this.qcOperator = qcOperator;
    this.qcResultView = qcResultView;
    this.qcResultViewLayout = qcResultViewLayout;
    this.qcUnPassProcessLayout = qcUnPassProcessLayout;
    this.qcUnPassProcessView = qcUnPassProcessView;
    this.recyclerView = recyclerView;
    this.sampleName = sampleName;
    this.save = save;
    this.scrollView = scrollView;
    this.unPassQty = unPassQty;
    this.unPassQtyLayout = unPassQtyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityMrpMaterialQcWithItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMrpMaterialQcWithItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens separately below, and when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.location_activity_mrp_material_qc_with_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityMrpMaterialQcWithItemsBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in the
      // sequence is reported; with both goodsNo and save absent, the error names goodsNo.
      id = R.id.detectionQty;
      TextView detectionQty = rootView.findViewById(id);
      if (detectionQty == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.passQty;
      TextView passQty = rootView.findViewById(id);
      if (passQty == null) {
        break missingId;
      }

      id = R.id.passQtyLayout;
      LinearLayout passQtyLayout = rootView.findViewById(id);
      if (passQtyLayout == null) {
        break missingId;
      }

      id = R.id.qcOperator;
      TextView qcOperator = rootView.findViewById(id);
      if (qcOperator == null) {
        break missingId;
      }

      id = R.id.qcResultView;
      QcResultView qcResultView = rootView.findViewById(id);
      if (qcResultView == null) {
        break missingId;
      }

      id = R.id.qcResultViewLayout;
      LinearLayout qcResultViewLayout = rootView.findViewById(id);
      if (qcResultViewLayout == null) {
        break missingId;
      }

      id = R.id.qcUnPassProcessLayout;
      LinearLayout qcUnPassProcessLayout = rootView.findViewById(id);
      if (qcUnPassProcessLayout == null) {
        break missingId;
      }

      id = R.id.qcUnPassProcessView;
      QcUnPassProcessView qcUnPassProcessView = rootView.findViewById(id);
      if (qcUnPassProcessView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sampleName;
      TextView sampleName = rootView.findViewById(id);
      if (sampleName == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.unPassQty;
      TextView unPassQty = rootView.findViewById(id);
      if (unPassQty == null) {
        break missingId;
      }

      id = R.id.unPassQtyLayout;
      LinearLayout unPassQtyLayout = rootView.findViewById(id);
      if (unPassQtyLayout == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the root cast throws a ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new LocationActivityMrpMaterialQcWithItemsBinding((RelativeLayout) rootView,
          detectionQty, goodsName, goodsNo, goodsSpec, passQty, passQtyLayout, qcOperator,
          qcResultView, qcResultViewLayout, qcUnPassProcessLayout, qcUnPassProcessView, recyclerView,
          sampleName, save, scrollView, unPassQty, unPassQtyLayout);
    }
    // getResourceName gives the id's full package:type/name string, so the message carries the
    // readable name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
