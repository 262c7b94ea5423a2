/*
 * Inflates or binds the app_item_ping layout, a LinearLayout root with one text view for the
 * result, and fails at bind time if that text view is absent.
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

public final class AppItemPingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pingResultText;

  private AppItemPingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pingResultText) {
    this.rootView = rootView;
    this.pingResultText = pingResultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The attach flag only controls the addView below, which needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.app_item_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemPingBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    // There is only one lookup, so a failure always reports pingResultText.
    missingId: {
      id = R.id.pingResultText;
      TextView pingResultText = rootView.findViewById(id);
      if (pingResultText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new AppItemPingBinding((LinearLayout) rootView, pingResultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so callers see which layout ID
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
