/*
 * Binds the location_dialog_goods_replenishment_set layout and gives typed access to its
 * LinearLayout root and eleven children: two Buttons, two InputEditText fields, six TextViews and
 * one untyped View. Callers create it through inflate or bind. inflate adds the view to a parent
 * only when asked, then passes it to bind. bind checks every id in a fixed order and throws on the
 * first one it cannot find, so no field of a constructed binding is null. No listeners or values
 * are set in this class.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationDialogGoodsReplenishmentSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final InputEditText etDownCount;

  @NonNull
  public final InputEditText etUpCount;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDownAdd;

  @NonNull
  public final TextView tvDownMinus;

  @NonNull
  public final TextView tvReplenishmentUpDes;

  @NonNull
  public final TextView tvUpAdd;

  @NonNull
  public final TextView tvUpMinus;

  /**
   * Kept as a plain View: bind does no cast for it, so any view type with this id is accepted.
   */
  @NonNull
  public final View viewTemp;

  /**
   * Private; its only caller is bind, after all eleven lookups have returned non-null.
   */
  private LocationDialogGoodsReplenishmentSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull InputEditText etDownCount,
      @NonNull InputEditText etUpCount, @NonNull TextView title, @NonNull TextView tvDownAdd,
      @NonNull TextView tvDownMinus, @NonNull TextView tvReplenishmentUpDes,
      @NonNull TextView tvUpAdd, @NonNull TextView tvUpMinus, @NonNull View viewTemp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etDownCount = etDownCount;
    this.etUpCount = etUpCount;
    this.title = title;
    this.tvDownAdd = tvDownAdd;
    this.tvDownMinus = tvDownMinus;
    this.tvReplenishmentUpDes = tvReplenishmentUpDes;
    this.tvUpAdd = tvUpAdd;
    this.tvUpMinus = tvUpMinus;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container LayoutParams and
   * nothing is attached.
   */
  @NonNull
  public static LocationDialogGoodsReplenishmentSetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it directly
   * and a null parent throws NullPointerException.
   */
  @NonNull
  public static LocationDialogGoodsReplenishmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the returned view the layout root rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.location_dialog_goods_replenishment_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogGoodsReplenishmentSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The eleven lookups run in alphabetical id order from btn_cancel to view_temp; if both
    // et_up_count and title are absent, id still holds et_up_count when the block is left, so only
    // that one is reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = (Button) rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_down_count;
      // A view with this id that is not an InputEditText raises ClassCastException here rather
      // than the missing-view error.
      InputEditText etDownCount = (InputEditText) rootView.findViewById(id);
      if (etDownCount == null) {
        break missingId;
      }

      id = R.id.et_up_count;
      InputEditText etUpCount = (InputEditText) rootView.findViewById(id);
      if (etUpCount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_down_add;
      TextView tvDownAdd = (TextView) rootView.findViewById(id);
      if (tvDownAdd == null) {
        break missingId;
      }

      id = R.id.tv_down_minus;
      TextView tvDownMinus = (TextView) rootView.findViewById(id);
      if (tvDownMinus == null) {
        break missingId;
      }

      id = R.id.tv_replenishment_up_des;
      TextView tvReplenishmentUpDes = (TextView) rootView.findViewById(id);
      if (tvReplenishmentUpDes == null) {
        break missingId;
      }

      id = R.id.tv_up_add;
      TextView tvUpAdd = (TextView) rootView.findViewById(id);
      if (tvUpAdd == null) {
        break missingId;
      }

      id = R.id.tv_up_minus;
      TextView tvUpMinus = (TextView) rootView.findViewById(id);
      if (tvUpMinus == null) {
        break missingId;
      }

      id = R.id.view_temp;
      // No cast, unlike the other lookups, because the field is typed View.
      View viewTemp = rootView.findViewById(id);
      if (viewTemp == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new LocationDialogGoodsReplenishmentSetBinding((LinearLayout) rootView, btnCancel,
          btnOk, etDownCount, etUpCount, title, tvDownAdd, tvDownMinus, tvReplenishmentUpDes,
          tvUpAdd, tvUpMinus, viewTemp);
    }
    // Reports the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
