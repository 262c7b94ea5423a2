/*
 * Binds a list row of four text views under a LinearLayout root. inflate creates the tree and
 * hands it to bind. bind finds the views in a fixed order and either calls the private constructor
 * or throws, naming the first missing ID. Code that already holds the row's view tree can skip
 * inflate and call bind.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemShowCancelWaveOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView isPrinted;

  @NonNull
  public final TextView logisticCompany;

  @NonNull
  public final TextView logisticNo;

  @NonNull
  public final TextView rowNo;

  private LocationItemShowCancelWaveOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView isPrinted, @NonNull TextView logisticCompany, @NonNull TextView logisticNo,
      @NonNull TextView rowNo) {
    this.rootView = rootView;
    this.isPrinted = isPrinted;
    this.logisticCompany = logisticCompany;
    this.logisticNo = logisticNo;
    this.rowNo = rowNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. The root is added afterwards, if
    // attachToParent asks for it, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.location_item_show_cancel_wave_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemShowCancelWaveOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Order matters only for error reporting: with several views missing, the message names the
      // earliest one in this sequence.
      id = R.id.isPrinted;
      TextView isPrinted = rootView.findViewById(id);
      if (isPrinted == null) {
        break missingId;
      }

      id = R.id.logisticCompany;
      TextView logisticCompany = rootView.findViewById(id);
      if (logisticCompany == null) {
        break missingId;
      }

      id = R.id.logisticNo;
      TextView logisticNo = rootView.findViewById(id);
      if (logisticNo == null) {
        break missingId;
      }

      id = R.id.rowNo;
      TextView rowNo = rootView.findViewById(id);
      if (rowNo == null) {
        break missingId;
      }

      // Each constructor argument is a non-null lookup result. The cast requires a LinearLayout
      // root.
      return new LocationItemShowCancelWaveOrderBinding((LinearLayout) rootView, isPrinted,
          logisticCompany, logisticNo, rowNo);
    }
    // For example, with only R.id.rowNo absent, the three earlier lookups succeed and this message
    // names rowNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
