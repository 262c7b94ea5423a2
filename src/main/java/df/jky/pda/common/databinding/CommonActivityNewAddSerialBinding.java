/*
 * Binds the common_activity_new_add_serial layout, rooted at a LinearLayout, to typed references.
 * These are a confirm button, a checkbox, an included search layout, a list and a total text view.
 * The include is wrapped in a RouterActivitySearchBinding, so its children are reached through
 * that nested binding. inflate builds the layout and passes its root to bind. bind checks the ids
 * in order and returns the full binding or throws naming the first missing id.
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
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class CommonActivityNewAddSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcUniqueCode;

  /**
   * Nested binding made from the view under id layout_search, not a view itself.
   */
  @NonNull
  public final RouterActivitySearchBinding layoutSearch;

  @NonNull
  public final RecyclerView serialList;

  @NonNull
  public final TextView snTotal;

  private CommonActivityNewAddSerialBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull CheckBox cbQcUniqueCode,
      @NonNull RouterActivitySearchBinding layoutSearch, @NonNull RecyclerView serialList,
      @NonNull TextView snTotal) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.cbQcUniqueCode = cbQcUniqueCode;
    this.layoutSearch = layoutSearch;
    this.serialList = serialList;
    this.snTotal = snTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityNewAddSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityNewAddSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned and bound; parent, when given, supplies
    // only layout params before the manual addView.
    View root = inflater.inflate(R.layout.common_activity_new_add_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityNewAddSerialBinding bind(@NonNull View rootView) {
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

      // The include is checked third, so a missing bt_confirm or cb_qc_unique_code is reported
      // before it.
      id = R.id.layout_search;
      View layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }
      // The nested bind runs before serial_list and snTotal are checked, so a failure inside it
      // escapes first and with its own exception rather than the missing-id message.
      RouterActivitySearchBinding binding_layoutSearch = RouterActivitySearchBinding.bind(layoutSearch);

      // id is reassigned after the nested binding, so a later miss reports serial_list or snTotal,
      // not layout_search.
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

      // The cast requires the layout's root to be a LinearLayout.
      return new CommonActivityNewAddSerialBinding((LinearLayout) rootView, btConfirm,
          cbQcUniqueCode, binding_layoutSearch, serialList, snTotal);
    }
    // id holds the last id tried, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
