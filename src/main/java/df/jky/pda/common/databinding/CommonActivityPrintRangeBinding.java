/*
 * Wraps the print-range screen's inflated view tree and keeps direct references to its child
 * views, so callers avoid repeated id lookups. Both inflate overloads create the tree from the
 * layout resource and pass it to bind. bind finds each required view by id and builds the holder
 * through the private constructor. The root must be a LinearLayout and every listed id must be
 * present; otherwise bind throws instead of returning a partly filled holder.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

public final class CommonActivityPrintRangeBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; every public field is this view's descendant.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnCn;

  @NonNull
  public final ToggleButton btnLogisticsOrder;

  @NonNull
  public final ToggleButton btnPdd;

  @NonNull
  public final LinearLayout layoutLogisticsType;

  @NonNull
  public final LinearLayout layoutPrintNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPrintType;

  private CommonActivityPrintRangeBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnCn, @NonNull ToggleButton btnLogisticsOrder,
      @NonNull ToggleButton btnPdd, @NonNull LinearLayout layoutLogisticsType,
      @NonNull LinearLayout layoutPrintNumber, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvPrintType) {
    this.rootView = rootView;
    this.btnCn = btnCn;
    this.btnLogisticsOrder = btnLogisticsOrder;
    this.btnPdd = btnPdd;
    this.layoutLogisticsType = layoutLogisticsType;
    this.layoutPrintNumber = layoutPrintNumber;
    this.recyclerView = recyclerView;
    this.tvPrintType = tvPrintType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityPrintRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and its layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityPrintRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand below, so root is always the layout's
    // own root and never the parent. The parent is still passed so the root's layout params are
    // computed from it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.common_activity_print_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityPrintRangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a view is absent, the break leaves id
    // naming that view, and the code after the block reports it. Lookups run in field order and
    // stop at the first absence, so only one missing view is ever reported.
    missingId: {
      id = R.id.btnCn;
      ToggleButton btnCn = rootView.findViewById(id);
      if (btnCn == null) {
        break missingId;
      }

      id = R.id.btnLogisticsOrder;
      ToggleButton btnLogisticsOrder = rootView.findViewById(id);
      if (btnLogisticsOrder == null) {
        break missingId;
      }

      id = R.id.btnPdd;
      ToggleButton btnPdd = rootView.findViewById(id);
      if (btnPdd == null) {
        break missingId;
      }

      id = R.id.layoutLogisticsType;
      LinearLayout layoutLogisticsType = rootView.findViewById(id);
      if (layoutLogisticsType == null) {
        break missingId;
      }

      // The snake_case resource id fills the camelCase field layoutPrintNumber.
      id = R.id.layout_print_number;
      LinearLayout layoutPrintNumber = rootView.findViewById(id);
      if (layoutPrintNumber == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPrintType;
      TextView tvPrintType = rootView.findViewById(id);
      if (tvPrintType == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a LinearLayout.
      return new CommonActivityPrintRangeBinding((LinearLayout) rootView, btnCn,
          btnLogisticsOrder, btnPdd, layoutLogisticsType, layoutPrintNumber, recyclerView,
          tvPrintType);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
