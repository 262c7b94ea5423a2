/*
 * Wraps the inflated app_item_update_text layout, whose root is itself the text view. No child
 * lookup happens, so bind fails only on a null root or a root that is not a TextView.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppItemUpdateTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContext;

  private AppItemUpdateTextBinding(@NonNull TextView rootView, @NonNull TextView tvContext) {
    this.rootView = rootView;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemUpdateTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemUpdateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but adding to it happens only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.app_item_update_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemUpdateTextBinding bind(@NonNull View rootView) {
    // Explicit null check so a null root fails with a clear message rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvContext and rootView are the same view; the cast throws ClassCastException if the layout
    // root is not a TextView.
    TextView tvContext = (TextView) rootView;

    return new AppItemUpdateTextBinding((TextView) rootView, tvContext);
  }
}
