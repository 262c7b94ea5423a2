/*
 * Wraps a layout whose root is itself a TextView, exposing it both as the root and as tvContext.
 * The inflate overloads feed the inflated view into bind, which only checks for null and casts it.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonItemTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContext;

  private CommonItemTextBinding(@NonNull TextView rootView, @NonNull TextView tvContext) {
    this.rootView = rootView;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and build a binding holding nulls,
    // because bind makes no findViewById call that would dereference it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // tvContext and rootView are the same object; a root of any other class throws
    // ClassCastException here.
    TextView tvContext = (TextView) rootView;
    return new CommonItemTextBinding((TextView) rootView, tvContext);
  }
}
