/*
 * Binds the combined pick-by-goods layout under a FrameLayout root. It covers a confirm button, a
 * ProductProgressBar, a RecyclerView, three text views and an included search layout. Both inflate
 * overloads end in bind. bind finds each required view by id in a fixed order and throws a
 * NullPointerException naming the first id with no view. The included layout is turned into its
 * own RouterActivitySearchBinding before the remaining lookups continue.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityCombinePickByGoodsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppCompatButton btnPickOk;

  /**
   * Typed as ProductProgressBar, so the view under pb_progress must be that class or the cast in
   * bind fails.
   */
  public final ProductProgressBar pbProgress;

  public final RecyclerView recyclerView;

  /**
   * Binding of the included layout found under tv_context, not a TextView.
   */
  public final RouterActivitySearchBinding tvContext;

  public final TextView tvProgress;

  public final TextView tvReset;

  public final TextView tvWaveNo;

  private DisActivityCombinePickByGoodsBinding(FrameLayout rootView,
      AppCompatButton btnPickOk, ProductProgressBar pbProgress,
      RecyclerView recyclerView, RouterActivitySearchBinding tvContext,
      TextView tvProgress, TextView tvReset, TextView tvWaveNo) {
    this.rootView = rootView;
    this.btnPickOk = btnPickOk;
    this.pbProgress = pbProgress;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
    this.tvProgress = tvProgress;
    this.tvReset = tvReset;
    this.tvWaveNo = tvWaveNo;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DisActivityCombinePickByGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DisActivityCombinePickByGoodsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_combine_pick_by_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in the order btnPickOk, pb_progress, recyclerView, tv_context,
   * tv_progress, tv_reset, tv_wave_no. If, say, tv_progress is missing, the message names it and
   * tv_reset and tv_wave_no are never looked up.
   */
  public static DisActivityCombinePickByGoodsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnPickOk;
      AppCompatButton btnPickOk = (AppCompatButton) rootView.findViewById(id);
      if (btnPickOk == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = (ProductProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Runs as soon as the included view is found, so an error raised inside the included
      // binding's own checks comes before the later ids here are checked.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = (TextView) rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_wave_no;
      TextView tvWaveNo = (TextView) rootView.findViewById(id);
      if (tvWaveNo == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only after every lookup succeeds.
      return new DisActivityCombinePickByGoodsBinding((FrameLayout) rootView, btnPickOk, pbProgress,
          recyclerView, binding_tvContext, tvProgress, tvReset, tvWaveNo);
    }
    // id still holds the id whose lookup returned null, and its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
