/*
 * Binds a layout whose root is itself a ListView, so no child lookup is needed. inflate builds the
 * tree from R.layout.app_activity_assist_func, and bind wraps that root directly. The listView
 * field and getRoot refer to the same object.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

/**
 * 辅助功能
 */
public final class AppActivityAssistFuncBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listView;

  private AppActivityAssistFuncBinding(@NonNull ListView rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityAssistFuncBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityAssistFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and addView does the attaching. addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_activity_assist_func, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityAssistFuncBinding bind(@NonNull View rootView) {
    // With no id lookup to fail, this check is the only guard on the input; without it a null root
    // would pass through the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so a root of another type throws ClassCastException.
    ListView listView = (ListView) rootView;

    return new AppActivityAssistFuncBinding((ListView) rootView, listView);
  }
}
