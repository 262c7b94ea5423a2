/*
 * Wraps the inflated app_layout_set_ip_address layout and holds six child views: a check button, a
 * toggle, a scan input field, a search container, a list and a host label. inflate always passes
 * the root to bind. bind looks up every child in declaration order and stops at the first missing
 * one, throwing with that id's resource name. A returned binding therefore has every field set,
 * and the root is a LinearLayout.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;
import df.jky.pda.router.widget.ScanEditText;

public final class AppLayoutSetIpAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCheck;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final RelativeLayout llSearch;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvHost;

  private AppLayoutSetIpAddressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCheck, @NonNull ToggleButton btnPrint,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull RelativeLayout llSearch,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvHost) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnPrint = btnPrint;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.llSearch = llSearch;
    this.recyclerview = recyclerview;
    this.tvHost = tvHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLayoutSetIpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLayoutSetIpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.app_layout_set_ip_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLayoutSetIpAddressBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which id is reported when several are missing: btn_check
    // is reported before btn_Print, and so on down to tv_host.
    missingId: {
      AppCompatButton btnCheck = rootView.findViewById(R.id.btn_check);
      if (btnCheck == null) {
        id = R.id.btn_check;
        break missingId;
      }
      // The field is typed as the library ToggleButton, so the view with this id must be that
      // widget. findViewById's generic return is cast at this assignment and throws
      // ClassCastException otherwise.
      ToggleButton btnPrint = rootView.findViewById(R.id.btn_Print);
      if (btnPrint == null) {
        id = R.id.btn_Print;
        break missingId;
      }
      // Likewise, the view with this id must be the app's ScanEditText.
      ScanEditText edtGoodsBarcode = rootView.findViewById(R.id.edt_goods_barcode);
      if (edtGoodsBarcode == null) {
        id = R.id.edt_goods_barcode;
        break missingId;
      }
      RelativeLayout llSearch = rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        id = R.id.ll_search;
        break missingId;
      }
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        id = R.id.recyclerview;
        break missingId;
      }
      TextView tvHost = rootView.findViewById(R.id.tv_host);
      if (tvHost == null) {
        id = R.id.tv_host;
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new AppLayoutSetIpAddressBinding((LinearLayout) rootView, btnCheck, btnPrint,
          edtGoodsBarcode, llSearch, recyclerview, tvHost);
    }
    // The message uses the readable resource name of the first missing id, such as one ending in
    // id/btn_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
