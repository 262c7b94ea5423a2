/*
 * Wraps the inflated app_item_print_service layout and holds its one text view, so callers reach
 * it without repeated lookups. Both inflate overloads pass the inflated root to bind. bind looks
 * up the required child and throws if it is absent.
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

public final class AppItemPrintServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvServiceName;

  private AppItemPrintServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvServiceName) {
    this.rootView = rootView;
    this.tvServiceName = tvServiceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemPrintServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemPrintServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done after by addView. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.app_item_print_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemPrintServiceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup record its id and break out to the single throw
    // below, which names the missing view.
    missingId: {
      TextView tvServiceName = rootView.findViewById(R.id.tvServiceName);
      if (tvServiceName == null) {
        id = R.id.tvServiceName;
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new AppItemPrintServiceBinding((LinearLayout) rootView, tvServiceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
