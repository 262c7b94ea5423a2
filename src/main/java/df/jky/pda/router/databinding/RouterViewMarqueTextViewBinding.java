/*
 * Binds a layout whose root view is itself a MarqueeTextView. Both inflate overloads inflate that
 * layout and pass the root to bind, which casts it and exposes the same object as getRoot() and as
 * appUpdateTipView.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;
import df.jky.pda.router.widget.MarqueeTextView;

public final class RouterViewMarqueTextViewBinding implements ViewBinding {
  @NonNull
  private final MarqueeTextView rootView;

  @NonNull
  public final MarqueeTextView appUpdateTipView;

  private RouterViewMarqueTextViewBinding(@NonNull MarqueeTextView rootView,
      @NonNull MarqueeTextView appUpdateTipView) {
    this.rootView = rootView;
    this.appUpdateTipView = appUpdateTipView;
  }

  @Override
  @NonNull
  public MarqueeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterViewMarqueTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterViewMarqueTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.router_view_marque_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterViewMarqueTextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done because the root is the tip view; a root of any other type fails
    // this cast.
    MarqueeTextView appUpdateTipView = (MarqueeTextView) rootView;

    return new RouterViewMarqueTextViewBinding((MarqueeTextView) rootView, appUpdateTipView);
  }
}
