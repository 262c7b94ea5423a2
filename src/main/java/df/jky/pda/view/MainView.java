/*
 * Declares the main screen parts reachable through AppBaseView: its DrawerLayout, the menu view,
 * the Toolbar, and two TextViews for the title and the user.
 */
package df.jky.pda.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import df.jky.pda.router.base.AppBaseView;

public interface MainView extends AppBaseView {
    DrawerLayout getDrawerLayout();

    View getMenuView();

    Toolbar getToolbar();

    TextView getTvTitle();

    TextView getTvUser();
}
