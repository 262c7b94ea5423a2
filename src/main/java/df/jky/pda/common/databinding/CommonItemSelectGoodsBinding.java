/*
 * Inflates the common_item_select_goods layout, or wraps one already inflated, and holds its
 * LinearLayout root, one ImageView, one nested LinearLayout and six TextViews in final fields.
 * Both inflate overloads end in bind, which finds every view by resource id and only then calls
 * the private constructor. If any view is absent, bind throws a NullPointerException naming the
 * first missing resource, so no binding is returned with an unset field.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonItemSelectGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * This field holds the LinearLayout found under R.id.layout; the constructor receives it as
   * layout2 and stores it here.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsOwner;

  @NonNull
  public final TextView tvMainBarcode;

  @NonNull
  public final TextView tvRule;

  /**
   * The six TextView parameters share a type, so their order must match the call in bind; a swap
   * would still compile but bind the wrong views.
   */
  private CommonItemSelectGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2, @NonNull TextView tvBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsOwner,
      @NonNull TextView tvMainBarcode, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.tvBarcode = tvBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsOwner = tvGoodsOwner;
    this.tvMainBarcode = tvMainBarcode;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemSelectGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemSelectGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the method always gets the row's root back; parent, when non-null,
    // only decides that root's layout parameters.
    View root = inflater.inflate(R.layout.common_item_select_goods, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemSelectGoodsBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // id is set before every lookup, so the error names the first missing view; with iv_goods_pic
    // present and the layout id absent, the chain stops at the second lookup.
    missingId: {
      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // The id searched is layout, not layout_2, so a missing view here is reported as
      // ":id/layout" in the error message.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      TextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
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

      id = R.id.tv_goods_owner;
      TextView tvGoodsOwner = rootView.findViewById(id);
      if (tvGoodsOwner == null) {
        break missingId;
      }

      id = R.id.tv_main_barcode;
      TextView tvMainBarcode = rootView.findViewById(id);
      if (tvMainBarcode == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw a ClassCastException.
      return new CommonItemSelectGoodsBinding((LinearLayout) rootView, ivGoodsPic, layout2, tvBarcode,
          tvGoodsName, tvGoodsNo, tvGoodsOwner, tvMainBarcode, tvRule);
    }
    // getResourceName returns package:type/entry, so a missing tv_rule gives a message ending in
    // ":id/tv_rule".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
