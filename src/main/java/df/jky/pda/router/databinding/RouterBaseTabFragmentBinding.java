/*
 * Typed references to the tab strip and pager of the router_base_tab_fragment layout. inflate
 * creates the layout and bind finds both views by id, tab strip first and then pager, throwing on
 * the first one that is absent.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.R;

public final class RouterBaseTabFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tbTablayout;

  /**
   * Pager of the common NoPreloadViewPager type, not the standard ViewPager.
   */
  @NonNull
  public final NoPreloadViewPager viewpager;

  private RouterBaseTabFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tbTablayout, @NonNull NoPreloadViewPager viewpager) {
    this.rootView = rootView;
    this.tbTablayout = tbTablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterBaseTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterBaseTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.router_base_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterBaseTabFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves id on the view that was not found, so the error names it.
    missingId: {
      id = R.id.tb_tablayout;
      TabLayout tbTablayout = rootView.findViewById(id);
      if (tbTablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoPreloadViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new RouterBaseTabFragmentBinding((LinearLayout) rootView, tbTablayout, viewpager);
    }
    // Converts the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
