/*
 * Binds the order-detail layout (a LinearLayout root holding a goods RecyclerView, a title row and
 * three text labels) to typed final fields. inflate inflates
 * R.layout.location_activity_to_distribution_order_detail and passes the root to bind. bind looks
 * up the five child ids in turn and throws for the first one absent, naming it; otherwise it
 * builds the binding through the private constructor.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityToDistributionOrderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final LinearLayout rlOrderTitle;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderTag;

  @NonNull
  public final TextView tvTotalCount;

  private LocationActivityToDistributionOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView goodsList, @NonNull LinearLayout rlOrderTitle,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderTag, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.goodsList = goodsList;
    this.rlOrderTitle = rlOrderTitle;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderTag = tvOrderTag;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityToDistributionOrderDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityToDistributionOrderDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that bind gets the layout root. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.location_activity_to_distribution_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityToDistributionOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id keeps the id last tried. Example: if goods_list,
    // rl_order_title and tv_order_no exist but tv_order_tag does not, the break leaves id at
    // R.id.tv_order_tag and the message names it.
    missingId: {
      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.rl_order_title;
      LinearLayout rlOrderTitle = rootView.findViewById(id);
      if (rlOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_tag;
      TextView tvOrderTag = rootView.findViewById(id);
      if (tvOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = rootView.findViewById(id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new LocationActivityToDistributionOrderDetailBinding((LinearLayout) rootView, goodsList,
          rlOrderTitle, tvOrderNo, tvOrderTag, tvTotalCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
