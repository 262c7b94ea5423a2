/*
 * Binds the serial-number check layout, rooted at a LinearLayout, to typed references for a
 * confirm button, a checkbox, a list and a total text view. inflate builds the layout and hands
 * its root to bind, and bind can also be called on an existing root. bind resolves the four
 * children by id in order and returns a binding holding them all, or throws naming the first id it
 * did not find.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonActivityCheckSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcUniqueCode;

  @NonNull
  public final RecyclerView serialList;

  @NonNull
  public final TextView snTotal;

  /**
   * Private so that every instance comes from bind after all four lookups have succeeded.
   */
  private CommonActivityCheckSerialBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull CheckBox cbQcUniqueCode,
      @NonNull RecyclerView serialList, @NonNull TextView snTotal) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.cbQcUniqueCode = cbQcUniqueCode;
    this.serialList = serialList;
    this.snTotal = snTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityCheckSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityCheckSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_check_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityCheckSerialBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cb_qc_unique_code;
      CheckBox cbQcUniqueCode = (CheckBox) rootView.findViewById(id);
      if (cbQcUniqueCode == null) {
        break missingId;
      }

      id = R.id.serial_list;
      RecyclerView serialList = (RecyclerView) rootView.findViewById(id);
      if (serialList == null) {
        break missingId;
      }

      id = R.id.snTotal;
      TextView snTotal = (TextView) rootView.findViewById(id);
      if (snTotal == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new CommonActivityCheckSerialBinding((LinearLayout) rootView, btConfirm, cbQcUniqueCode,
          serialList, snTotal);
    }
    // id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
