/*
 * Typed holder for the common_tablayout_title layout, giving its RelativeLayout root and its
 * single title TextView. inflate creates the view and hands it to bind. bind finds the title by ID
 * and throws, naming that ID, when it is absent.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonTablayoutTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainTabTitle;

  private CommonTablayoutTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mainTabTitle) {
    this.rootView = rootView;
    this.mainTabTitle = mainTabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTablayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTablayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.common_tablayout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTablayoutTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A missing title breaks out of this block, skipping the return, and reaches the throw with id
    // still set to the title's ID.
    missingId: {
      id = R.id.main_tab_title;
      TextView mainTabTitle = rootView.findViewById(id);
      if (mainTabTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new CommonTablayoutTitleBinding((RelativeLayout) rootView, mainTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
