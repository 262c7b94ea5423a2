/*
 * Holds typed references to the views of the reading screen layout, whose root is a LinearLayout.
 * Either inflate overload inflates the layout and hands its root to bind. bind looks up every
 * required child by ID and builds the binding only when all seven are found; otherwise it throws,
 * naming the first missing view.
 */
package df.jky.pda.rfid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.rfid.R;

public final class RfidActivityRfidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView BtClear;

  @NonNull
  public final Button BtInventory;

  @NonNull
  public final TextView recognizeType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scanType;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView tvCount;

  private RfidActivityRfidBinding(@NonNull LinearLayout rootView, @NonNull TextView BtClear,
      @NonNull Button BtInventory, @NonNull TextView recognizeType,
      @NonNull RecyclerView recyclerView, @NonNull TextView scanType, @NonNull Button submit,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.BtClear = BtClear;
    this.BtInventory = BtInventory;
    this.recognizeType = recognizeType;
    this.recyclerView = recyclerView;
    this.scanType = scanType;
    this.submit = submit;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RfidActivityRfidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RfidActivityRfidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the inflater returns the layout root rather than the
    // parent; attaching, when asked for, is done by hand just below, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.rfid_activity_rfid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RfidActivityRfidBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break out of this block leaves id holding
    // the ID of the view that was not found.
    missingId: {
      id = R.id.BtClear;
      TextView BtClear = rootView.findViewById(id);
      if (BtClear == null) {
        break missingId;
      }

      id = R.id.BtInventory;
      Button BtInventory = rootView.findViewById(id);
      if (BtInventory == null) {
        break missingId;
      }

      id = R.id.recognizeType;
      TextView recognizeType = rootView.findViewById(id);
      if (recognizeType == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scanType;
      TextView scanType = rootView.findViewById(id);
      if (scanType == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type raises a
      // ClassCastException here instead of the missing-view error.
      return new RfidActivityRfidBinding((LinearLayout) rootView, BtClear, BtInventory,
          recognizeType, recyclerView, scanType, submit, tvCount);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its package:type/entry
    // name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
