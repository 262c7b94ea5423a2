/*
 * Binds a single tag list row: a LinearLayout root holding the tag text sn and the deleteTag
 * image. inflate and bind follow the same scheme as the screen bindings, producing the binding
 * only when both children exist.
 */
package df.jky.pda.rfid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.rfid.R;

public final class RfidItemRfidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteTag;

  @NonNull
  public final TextView sn;

  private RfidItemRfidBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteTag,
      @NonNull TextView sn) {
    this.rootView = rootView;
    this.deleteTag = deleteTag;
    this.sn = sn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RfidItemRfidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RfidItemRfidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row root itself is returned; adding it to parent happens only on
    // request.
    View root = inflater.inflate(R.layout.rfid_item_rfid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RfidItemRfidBinding bind(@NonNull View rootView) {
    int id;
    // deleteTag is looked up first, so when both children are absent the error names deleteTag.
    missingId: {
      id = R.id.deleteTag;
      ImageView deleteTag = rootView.findViewById(id);
      if (deleteTag == null) {
        break missingId;
      }

      id = R.id.sn;
      TextView sn = rootView.findViewById(id);
      if (sn == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new RfidItemRfidBinding((LinearLayout) rootView, deleteTag, sn);
    }
    // Built from whichever ID was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
