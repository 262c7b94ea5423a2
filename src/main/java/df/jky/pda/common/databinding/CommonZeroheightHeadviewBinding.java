/*
 * Typed holder for the common_zeroheight_headview layout, which exposes only its LinearLayout root
 * and no child views. Both inflate overloads end in bind, which null-checks and casts the root.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonZeroheightHeadviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonZeroheightHeadviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonZeroheightHeadviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonZeroheightHeadviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; a requested attach is done with addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_zeroheight_headview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonZeroheightHeadviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not a LinearLayout.
    return new CommonZeroheightHeadviewBinding((LinearLayout) rootView);
  }
}
