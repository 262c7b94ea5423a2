/*
 * View binding for the arrival registration goods layout, exposing its LinearLayout root and eight
 * child views as final fields. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order and builds the binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class LocationActivityArrivalRegistrationGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billTypeText;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  @NonNull
  public final RecyclerView rlGoodsList;

  @NonNull
  public final TextView tvInStorageOrder;

  @NonNull
  public final TextView tvResetOrderPosition;

  @NonNull
  public final TextView tvUninnerCount;

  private LocationActivityArrivalRegistrationGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billTypeText, @NonNull AppCompatButton btConfirm,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull LinearLayout liSourceOrderContent,
      @NonNull RecyclerView rlGoodsList, @NonNull TextView tvInStorageOrder,
      @NonNull TextView tvResetOrderPosition, @NonNull TextView tvUninnerCount) {
    this.rootView = rootView;
    this.billTypeText = billTypeText;
    this.btConfirm = btConfirm;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.liSourceOrderContent = liSourceOrderContent;
    this.rlGoodsList = rlGoodsList;
    this.tvInStorageOrder = tvInStorageOrder;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvUninnerCount = tvUninnerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityArrivalRegistrationGoodsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityArrivalRegistrationGoodsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching is done separately so bind
    // receives the inflated root. If attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.location_activity_arrival_registration_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityArrivalRegistrationGoodsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.billTypeText;
      TextView billTypeText = rootView.findViewById(id);
      if (billTypeText == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_in_storage_order;
      TextView tvInStorageOrder = rootView.findViewById(id);
      if (tvInStorageOrder == null) {
        break missingId;
      }

      id = R.id.tv_reset_order_position;
      TextView tvResetOrderPosition = rootView.findViewById(id);
      if (tvResetOrderPosition == null) {
        break missingId;
      }

      id = R.id.tv_uninner_count;
      TextView tvUninnerCount = rootView.findViewById(id);
      if (tvUninnerCount == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root is cast to LinearLayout, so a layout
      // with another root type throws ClassCastException.
      return new LocationActivityArrivalRegistrationGoodsBinding((LinearLayout) rootView,
          billTypeText, btConfirm, edtGoodsBarcode, liSourceOrderContent, rlGoodsList,
          tvInStorageOrder, tvResetOrderPosition, tvUninnerCount);
    }
    // Only the first failure is reported. For example, if both the confirm button and the goods
    // list are missing, only bt_confirm is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
