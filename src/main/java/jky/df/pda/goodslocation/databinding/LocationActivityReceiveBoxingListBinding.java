/*
 * Binds a second inflated layout to final, typed view fields in the same way. inflate creates the
 * root and passes it to bind, which finds each required view by id in a fixed order. bind returns
 * a binding only when no view is missing and otherwise throws with the name of the first missing
 * id. The root must be a LinearLayout and also serves as llContent.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

public final class LocationActivityReceiveBoxingListBinding implements ViewBinding {
  /**
   * Same object as llContent; both come from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btContinueBoxing;

  @NonNull
  public final AppCompatButton btReceive;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBoxsCount;

  @NonNull
  public final TextView tvBoxsWeight;

  @NonNull
  public final TextView tvClear;

  /**
   * Called only from bind, with non-null views. Several parameters share a type, such as the two
   * buttons and the three text views, so an argument swapped in bind would compile and bind the
   * wrong widget.
   */
  private LocationActivityReceiveBoxingListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btContinueBoxing, @NonNull AppCompatButton btReceive,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull LinearLayout layoutConfirm,
      @NonNull LinearLayout liSourceOrderContent, @NonNull LinearLayout llContent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvBoxsCount,
      @NonNull TextView tvBoxsWeight, @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.btContinueBoxing = btContinueBoxing;
    this.btReceive = btReceive;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.layoutConfirm = layoutConfirm;
    this.liSourceOrderContent = liSourceOrderContent;
    this.llContent = llContent;
    this.recyclerView = recyclerView;
    this.tvBoxsCount = tvBoxsCount;
    this.tvBoxsWeight = tvBoxsWeight;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityReceiveBoxingListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityReceiveBoxingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand below. parent must be non-null when attachToParent
    // is true. Attachment happens before bind, so a failed bind can leave the root already added
    // to parent.
    View root = inflater.inflate(R.layout.location_activity_receive_boxing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityReceiveBoxingListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the missing view's id in it. For example, if
    // layoutConfirm is absent, the error names that resource and not any later missing one.
    missingId: {
      id = R.id.bt_continue_boxing;
      AppCompatButton btContinueBoxing = rootView.findViewById(id);
      if (btContinueBoxing == null) {
        break missingId;
      }

      id = R.id.bt_receive;
      AppCompatButton btReceive = rootView.findViewById(id);
      if (btReceive == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      LinearLayout layoutConfirm = rootView.findViewById(id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      // The root is used directly and id is not changed. A root that is not a LinearLayout fails
      // here with ClassCastException, not with the missing-id message.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_boxs_count;
      TextView tvBoxsCount = rootView.findViewById(id);
      if (tvBoxsCount == null) {
        break missingId;
      }

      id = R.id.tv_boxs_weight;
      TextView tvBoxsWeight = rootView.findViewById(id);
      if (tvBoxsWeight == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      return new LocationActivityReceiveBoxingListBinding((LinearLayout) rootView,
          btContinueBoxing, btReceive, edtGoodsBarcode, layoutConfirm, liSourceOrderContent,
          llContent, recyclerView, tvBoxsCount, tvBoxsWeight, tvClear);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
