/*
 * Binds the check-goods settings layout to typed references for its children. The layout's root is
 * a NestedScrollView, and the children are four toggle buttons, two lists, three linear layouts
 * and two text views. A caller gets an instance from inflate, which builds the layout and passes
 * its root to bind, or calls bind on a root that already holds the layout. bind looks up each
 * child by id in a fixed order. It either returns an instance holding all eleven references or
 * throws naming the first id it could not find. Every field is final and set once in the private
 * constructor, and getRoot returns the view to place on screen.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

public final class CommonActivityCheckGoodsSetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root to NestedScrollView, so a layout whose root
   * is another view type fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ToggleButton btnAnnouncePickingPosition;

  @NonNull
  public final ToggleButton btnPrintLabel;

  @NonNull
  public final ToggleButton btnShowGoodsInfo;

  @NonNull
  public final RecyclerView goodsInfoRecycleview;

  @NonNull
  public final ToggleButton hideZeroStock;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final RecyclerView labelRecyclerView;

  @NonNull
  public final LinearLayout layoutGoodsScanType;

  @NonNull
  public final LinearLayout liGoodsInfoShow;

  @NonNull
  public final TextView tvBatchSortType;

  @NonNull
  public final TextView tvGoodsScanType;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private CommonActivityCheckGoodsSetBinding(@NonNull NestedScrollView rootView,
      @NonNull ToggleButton btnAnnouncePickingPosition, @NonNull ToggleButton btnPrintLabel,
      @NonNull ToggleButton btnShowGoodsInfo, @NonNull RecyclerView goodsInfoRecycleview,
      @NonNull ToggleButton hideZeroStock, @NonNull LinearLayout labelLayout,
      @NonNull RecyclerView labelRecyclerView, @NonNull LinearLayout layoutGoodsScanType,
      @NonNull LinearLayout liGoodsInfoShow, @NonNull TextView tvBatchSortType,
      @NonNull TextView tvGoodsScanType) {
    this.rootView = rootView;
    this.btnAnnouncePickingPosition = btnAnnouncePickingPosition;
    this.btnPrintLabel = btnPrintLabel;
    this.btnShowGoodsInfo = btnShowGoodsInfo;
    this.goodsInfoRecycleview = goodsInfoRecycleview;
    this.hideZeroStock = hideZeroStock;
    this.labelLayout = labelLayout;
    this.labelRecyclerView = labelRecyclerView;
    this.layoutGoodsScanType = layoutGoodsScanType;
    this.liGoodsInfoShow = liGoodsInfoShow;
    this.tvBatchSortType = tvBatchSortType;
    this.tvGoodsScanType = tvGoodsScanType;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to resolve against and
   * the caller must give layout params when adding the root somewhere.
   */
  @NonNull
  public static CommonActivityCheckGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityCheckGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so that inflate returns the layout's own root
    // rather than parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.common_activity_check_goods_set, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityCheckGoodsSetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_announce_picking_position;
      ToggleButton btnAnnouncePickingPosition = (ToggleButton) rootView.findViewById(id);
      if (btnAnnouncePickingPosition == null) {
        break missingId;
      }

      id = R.id.btnPrintLabel;
      ToggleButton btnPrintLabel = (ToggleButton) rootView.findViewById(id);
      if (btnPrintLabel == null) {
        break missingId;
      }

      id = R.id.btnShowGoodsInfo;
      ToggleButton btnShowGoodsInfo = (ToggleButton) rootView.findViewById(id);
      if (btnShowGoodsInfo == null) {
        break missingId;
      }

      id = R.id.goodsInfoRecycleview;
      RecyclerView goodsInfoRecycleview = (RecyclerView) rootView.findViewById(id);
      if (goodsInfoRecycleview == null) {
        break missingId;
      }

      id = R.id.hide_zero_stock;
      ToggleButton hideZeroStock = (ToggleButton) rootView.findViewById(id);
      if (hideZeroStock == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      LinearLayout labelLayout = (LinearLayout) rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.labelRecyclerView;
      RecyclerView labelRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (labelRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout_goods_scan_type;
      LinearLayout layoutGoodsScanType = (LinearLayout) rootView.findViewById(id);
      if (layoutGoodsScanType == null) {
        break missingId;
      }

      id = R.id.li_goods_info_show;
      LinearLayout liGoodsInfoShow = (LinearLayout) rootView.findViewById(id);
      if (liGoodsInfoShow == null) {
        break missingId;
      }

      id = R.id.tvBatchSortType;
      TextView tvBatchSortType = (TextView) rootView.findViewById(id);
      if (tvBatchSortType == null) {
        break missingId;
      }

      id = R.id.tv_goods_scan_type;
      TextView tvGoodsScanType = (TextView) rootView.findViewById(id);
      if (tvGoodsScanType == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast requires the layout's root to
      // be a NestedScrollView.
      return new CommonActivityCheckGoodsSetBinding((NestedScrollView) rootView,
          btnAnnouncePickingPosition, btnPrintLabel, btnShowGoodsInfo, goodsInfoRecycleview,
          hideZeroStock, labelLayout, labelRecyclerView, layoutGoodsScanType, liGoodsInfoShow,
          tvBatchSortType, tvGoodsScanType);
    }
    // id still holds the value assigned just before the break, which is the view that was not
    // found; getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
