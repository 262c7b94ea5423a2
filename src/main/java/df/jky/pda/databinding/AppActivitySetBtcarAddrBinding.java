/*
 * Wraps the app_activity_set_btcar_addr layout, a LinearLayout root with one required
 * AppCompatButton, startSetting. inflate creates the tree and hands its root to bind. bind looks
 * the button up and returns the holder, or throws NullPointerException naming the ID when the
 * button is absent.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppActivitySetBtcarAddrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton startSetting;

  private AppActivitySetBtcarAddrBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton startSetting) {
    this.rootView = rootView;
    this.startSetting = startSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySetBtcarAddrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from XML are not applied and the root is not
    // attached, so the caller must place getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySetBtcarAddrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_activity_set_btcar_addr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySetBtcarAddrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.startSetting;
      AppCompatButton startSetting = rootView.findViewById(id);
      if (startSetting == null) {
        break missingId;
      }

      return new AppActivitySetBtcarAddrBinding((LinearLayout) rootView, startSetting);
    }
    // Reached only through the break. getResourceName turns the integer ID into its
    // package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
