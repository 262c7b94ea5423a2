/*
 * Binds the dis_activity_wave_pick_by_goods layout to typed fields: a pick button, a ScanEditText
 * for the goods barcode, a ProductProgressBar, a RecyclerView, four row containers and several
 * text views. inflate builds the tree from that layout and passes its root to bind, which may also
 * be used on a root inflated elsewhere. bind looks up all fourteen children by id in a fixed order
 * and throws NullPointerException naming the first one absent. The root must be a RelativeLayout,
 * since bind casts it to that type.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class DisActivityWavePickByGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPickOk;

  /**
   * Typed as ScanEditText, so the view under edt_goods_barcode must be that class or a subclass.
   * findViewById's generic result is cast at the assignment in bind, and a different class throws
   * ClassCastException there.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWaveNo;

  /**
   * Private so instances exist only after bind has checked every reference for null; it only
   * stores the arguments.
   */
  private DisActivityWavePickByGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPickOk, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull ImageView icMore, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutRecommend,
      @NonNull LinearLayout layoutScan, @NonNull ProductProgressBar pbProgress,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvNextPosition,
      @NonNull TextView tvProgress, @NonNull TextView tvRecommendLocation, @NonNull TextView tvReset,
      @NonNull TextView tvWaveNo) {
    this.rootView = rootView;
    this.btnPickOk = btnPickOk;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icMore = icMore;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.layoutScan = layoutScan;
    this.pbProgress = pbProgress;
    this.recyclerView = recyclerView;
    this.tvNextPosition = tvNextPosition;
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
  public static DisActivityWavePickByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's XML layout parameters are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWavePickByGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent, if given, only supplies layout
    // parameters, and attaching happens through addView.
    View root = inflater.inflate(R.layout.dis_activity_wave_pick_by_goods, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DisActivityWavePickByGoodsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    // Lookups follow the listed order: with both btnPickOk and tv_reset absent, only btnPickOk is
    // reported.
    missingId: {
      // Ids here mix camelCase (btnPickOk, recyclerView) and snake_case; each must match the id
      // exactly as written in the layout, since R.id field names come from it.
      id = R.id.btnPickOk;
      AppCompatButton btnPickOk = rootView.findViewById(id);
      if (btnPickOk == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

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

      id = R.id.layout_scan;
      LinearLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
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

      id = R.id.tv_next_position;
      TextView tvNextPosition = rootView.findViewById(id);
      if (tvNextPosition == null) {
        break missingId;
      }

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

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a RelativeLayout.
      return new DisActivityWavePickByGoodsBinding((RelativeLayout) rootView, btnPickOk,
          edtGoodsBarcode, icMore, layoutCurrent, layoutProgress, layoutRecommend, layoutScan,
          pbProgress, recyclerView, tvNextPosition, tvProgress, tvRecommendLocation, tvReset,
          tvWaveNo);
    }
    // id still holds the failed lookup's value; a missing pb_progress, for example, yields a
    // message ending in id/pb_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
