/*
 * Declares getters for this screen's store widgets (three text labels, a list, a letter side bar
 * and a layout) so code outside the screen can fill them.
 */
package com.example.distribution.replenishmentandstorage.view;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.distribution.replenishmentandstorage.widget.SideBar;

import df.jky.pda.router.base.AppBaseView;

public interface SwitchStoreView extends AppBaseView {

    TextView getTvStore();

    ListView getListView();

    TextView getTvStoreName();

    TextView getTvStoreAddress();

    SideBar getSideBar();

    LinearLayout getLayoutStore();
}
