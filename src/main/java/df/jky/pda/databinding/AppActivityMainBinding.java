/*
 * Binds the main layout, a LinearLayout root holding a DrawerLayout, a FrameLayout, a Toolbar, two
 * TextViews and an included menu section. inflate builds the tree from R.layout.app_activity_main,
 * and bind resolves each part by id in turn. The section under R.id.menu_view is wrapped by
 * AppHeadNavigationBinding.bind, so its own views are reached through menuView. The first absent
 * id stops binding with a NullPointerException naming it.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

/**
 * 首页布局，包括侧边栏和Home
 */
public final class AppActivityMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout homeContainer;

  /**
   * A nested binding, not a view; its root is the view under R.id.menu_view.
   */
  @NonNull
  public final AppHeadNavigationBinding menuView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUser;

  private AppActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout homeContainer,
      @NonNull AppHeadNavigationBinding menuView, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.homeContainer = homeContainer;
    this.menuView = menuView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): detached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with the parent used only for layout params. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityMainBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // The lookups run drawer_layout, homeContainer, menu_view, toolbar, tv_title, tv_user. With
    // toolbar and tv_user both missing, only toolbar is named.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.homeContainer;
      FrameLayout homeContainer = rootView.findViewById(id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.menu_view;
      // Taken as a plain View, since only the nested binding needs its concrete type.
      View menuView = rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }
      // The nested bind runs between lookups, before toolbar is checked. An exception from it
      // leaves this method directly and skips the missing-id message.
      AppHeadNavigationBinding binding_menuView = AppHeadNavigationBinding.bind(menuView);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only after all six parts are resolved. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AppActivityMainBinding((LinearLayout) rootView, drawerLayout, homeContainer,
          binding_menuView, toolbar, tvTitle, tvUser);
    }
    // id holds the last value assigned, the one that failed. If tv_title is missing, the message
    // ends with :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
