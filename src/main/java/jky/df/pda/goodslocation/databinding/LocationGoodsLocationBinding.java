/*
 * Binds the location_goods_location layout: a LinearLayout root holding a confirm button, a
 * print-label area, a location list, a swipe menu and several text views. Callers either call
 * inflate, which builds the view tree and passes it to bind, or call bind on a tree they already
 * have. bind looks each child up by id in a fixed order. If a checked view is absent it throws a
 * NullPointerException naming that id; otherwise it passes every view to the private constructor,
 * whose final fields then keep them for the binding's lifetime.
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

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * Each public field is the view found under the matching id when bind ran; the object keeps no
 * other state and never looks views up again.
 */
public final class LocationGoodsLocationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final RecyclerView rvLocationList;

  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvGoodsSectonTag;

  @NonNull
  public final TextView tvGoodsSectonValue;

  @NonNull
  public final TextView tvGoodsTag;

  @NonNull
  public final TextView tvGoodsValue;

  @NonNull
  public final TextView tvJianHuoValue;

  @NonNull
  public final TextView tvPrintLabel;

  @NonNull
  public final TextView tvStockAmount;

  private LocationGoodsLocationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull LinearLayout btnLayoutPrintLabel,
      @NonNull RecyclerView rvLocationList, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvGoodsSectonTag, @NonNull TextView tvGoodsSectonValue,
      @NonNull TextView tvGoodsTag, @NonNull TextView tvGoodsValue,
      @NonNull TextView tvJianHuoValue, @NonNull TextView tvPrintLabel,
      @NonNull TextView tvStockAmount) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.rvLocationList = rvLocationList;
    this.swipe = swipe;
    this.tvGoodsSectonTag = tvGoodsSectonTag;
    this.tvGoodsSectonValue = tvGoodsSectonValue;
    this.tvGoodsTag = tvGoodsTag;
    this.tvGoodsValue = tvGoodsValue;
    this.tvJianHuoValue = tvJianHuoValue;
    this.tvPrintLabel = tvPrintLabel;
    this.tvStockAmount = tvStockAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationGoodsLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGoodsLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root, while
    // attaching is left to the step below; with attachToParent true the parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.location_goods_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGoodsLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so a break at any step carries exactly the id that
      // was just searched for.
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.rv_location_list;
      RecyclerView rvLocationList = rootView.findViewById(id);
      if (rvLocationList == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_goods_secton_tag;
      TextView tvGoodsSectonTag = rootView.findViewById(id);
      if (tvGoodsSectonTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_secton_value;
      TextView tvGoodsSectonValue = rootView.findViewById(id);
      if (tvGoodsSectonValue == null) {
        break missingId;
      }

      id = R.id.tv_goods_tag;
      TextView tvGoodsTag = rootView.findViewById(id);
      if (tvGoodsTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_value;
      TextView tvGoodsValue = rootView.findViewById(id);
      if (tvGoodsValue == null) {
        break missingId;
      }

      id = R.id.tv_jian_huo_value;
      TextView tvJianHuoValue = rootView.findViewById(id);
      if (tvJianHuoValue == null) {
        break missingId;
      }

      // Unlike every other lookup here, this one has no null check and does not touch id, so an
      // absent tv_print_label does not stop the binding from being built.
      TextView tvPrintLabel = rootView.findViewById(R.id.tv_print_label);
      id = R.id.tv_stock_amount;
      TextView tvStockAmount = rootView.findViewById(id);
      if (tvStockAmount == null) {
        break missingId;
      }

      // bind expects the root itself to be a LinearLayout; any other root type makes this cast
      // throw ClassCastException after all lookups have passed.
      return new LocationGoodsLocationBinding((LinearLayout) rootView, btConfirm, btnLayoutPrintLabel,
          rvLocationList, swipe, tvGoodsSectonTag, tvGoodsSectonValue, tvGoodsTag, tvGoodsValue,
          tvJianHuoValue, tvPrintLabel, tvStockAmount);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing swipe view is reported by the name of R.id.swipe rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
