/*
 * Binds a layout with a RelativeLayout root holding an ImageView, a LinearLayout, a nested
 * RecyclerView and many TextViews. inflate creates the view tree and hands it to bind. bind
 * resolves each child by ID in declaration order and stops at the first absent one, reporting it
 * by resource name. Otherwise it calls the private constructor once with every reference. Callers
 * then read the public final fields. Nothing here configures the nested RecyclerView, such as
 * giving it an adapter.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonItemWarehouseClassificationBinding implements ViewBinding {
  /**
   * A RelativeLayout root, unlike the LinearLayout roots of the other item bindings in this
   * package, so getRoot() returns RelativeLayout here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView availStockHeaderTv;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Holds the view found under R.id.layout, an ID not named after the field; renaming either side
   * needs the lookup in bind kept in step.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Typed as the androidx RecyclerView, so the view under R.id.recyclerView must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView stockTv;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDistributionType;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSerial;

  @NonNull
  public final TextView tvGoodsType;

  @NonNull
  public final TextView tvRule;

  /**
   * Parameter layout2 maps to field layout_2. The argument order must match the call in bind,
   * where adjacent TextView parameters could be swapped without a compile error.
   */
  private CommonItemWarehouseClassificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView availStockHeaderTv,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull RecyclerView recyclerView, @NonNull TextView stockTv, @NonNull TextView tvAllNum,
      @NonNull TextView tvBatch, @NonNull TextView tvBatchDetail, @NonNull TextView tvCompany,
      @NonNull TextView tvDistributionType, @NonNull TextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSerial,
      @NonNull TextView tvGoodsType, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.availStockHeaderTv = availStockHeaderTv;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.recyclerView = recyclerView;
    this.stockTv = stockTv;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
    this.tvCompany = tvCompany;
    this.tvDistributionType = tvDistributionType;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSerial = tvGoodsSerial;
    this.tvGoodsType = tvGoodsType;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemWarehouseClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes produce no LayoutParams until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemWarehouseClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view manually below, so the method returns the
    // inflated RelativeLayout rather than the parent.
    View root = inflater.inflate(R.layout.common_item_warehouse_classification, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemWarehouseClassificationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      // findViewById searches the whole subtree under the root, so these views need not be direct
      // children of the RelativeLayout.
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.availStockHeaderTv;
      TextView availStockHeaderTv = rootView.findViewById(id);
      if (availStockHeaderTv == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stockTv;
      TextView stockTv = rootView.findViewById(id);
      if (stockTv == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_distribution_type;
      TextView tvDistributionType = rootView.findViewById(id);
      if (tvDistributionType == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_serial;
      TextView tvGoodsSerial = rootView.findViewById(id);
      if (tvGoodsSerial == null) {
        break missingId;
      }

      id = R.id.tv_goods_type;
      TextView tvGoodsType = rootView.findViewById(id);
      if (tvGoodsType == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the RelativeLayout cast of the root happens here,
      // last, so a wrong root type surfaces as ClassCastException only after every child was
      // found.
      return new CommonItemWarehouseClassificationBinding((RelativeLayout) rootView, assistUnit,
          availStockHeaderTv, ivGoodsPic, layout2, recyclerView, stockTv, tvAllNum, tvBatch,
          tvBatchDetail, tvCompany, tvDistributionType, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvGoodsSerial, tvGoodsType, tvRule);
    }
    // The name from getResourceName has the form package:id/entry, so a missing tv_rule gives a
    // message ending in id/tv_rule, naming just that first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
