/*
 * Wraps the inflated app_item_select_store layout. The layout field is simply the root, and
 * tvStoreName is looked up inside it. Both inflate overloads end in bind, which throws when the
 * text view is missing, so a returned binding always holds all three references.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppItemSelectStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvStoreName;

  private AppItemSelectStoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemSelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.app_item_select_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemSelectStoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Not a lookup, so it cannot be missing: layout and rootView are the same view, and the cast
      // fails if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      // Looks up the text view by the id tv_store_name.
      TextView tvStoreName = rootView.findViewById(R.id.tv_store_name);
      if (tvStoreName == null) {
        id = R.id.tv_store_name;
        break missingId;
      }
      return new AppItemSelectStoreBinding((LinearLayout) rootView, layout, tvStoreName);
    }
    // getResourceName yields the full package:type/entry name, ending in id/tv_store_name, so the
    // message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
