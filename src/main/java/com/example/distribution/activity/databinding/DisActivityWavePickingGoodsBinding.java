/*
 * Binds the goods wave-picking layout to typed references. inflate creates the tree from
 * R.layout.dis_activity_wave_picking_goods and passes its root to bind. bind finds each required
 * child by id in a fixed order, then either returns a holder of all of them or throws naming the
 * first absent id. The view under tv_context is an included layout, wrapped in its own
 * RouterActivitySearchBinding before the remaining lookups continue.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityWavePickingGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout layoutTotal;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding of the layout included under tv_context, not a TextView; the plain
   * wave-picking binding uses the same id name for an actual TextView.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWaveNo;

  private DisActivityWavePickingGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout layoutTotal,
      @NonNull ProductProgressBar pbProgress, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvProgress,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvReset,
      @NonNull TextView tvWaveNo) {
    this.rootView = rootView;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.layoutTotal = layoutTotal;
    this.pbProgress = pbProgress;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
    this.tvProgress = tvProgress;
    this.tvRecommendLocation = tvRecommendLocation;
    this.tvReset = tvReset;
    this.tvWaveNo = tvWaveNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWavePickingGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWavePickingGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation rather than passed through, so parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.dis_activity_wave_picking_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWavePickingGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break exits with id pointing at the missing view. Success returns from inside the block,
    // so the lines after it run only on failure.
    missingId: {
      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      // Here the id is layout_progress, while the by-position layout calls its progress container
      // layoutProgress; each binding resolves against its own layout's names.
      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.layoutTotal;
      LinearLayout layoutTotal = rootView.findViewById(id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Looked up as a plain View because its children are resolved by
      // RouterActivitySearchBinding.bind rather than here; that call runs before tv_progress is
      // checked.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_recommend_location;
      TextView tvRecommendLocation = rootView.findViewById(id);
      if (tvRecommendLocation == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_wave_no;
      TextView tvWaveNo = rootView.findViewById(id);
      if (tvWaveNo == null) {
        break missingId;
      }

      // Requires the layout's root to be a RelativeLayout; the constructor takes the views in the
      // same order as the fields.
      return new DisActivityWavePickingGoodsBinding((RelativeLayout) rootView, layoutCurrent,
          layoutProgress, layoutRecommend, layoutTotal, pbProgress, recyclerView, binding_tvContext,
          tvProgress, tvRecommendLocation, tvReset, tvWaveNo);
    }
    // For example, with tv_reset and tv_wave_no both absent, the message names only tv_reset, in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
