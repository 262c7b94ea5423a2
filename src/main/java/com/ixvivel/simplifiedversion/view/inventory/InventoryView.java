/*
 * Hands out the tabs, pager, search row, scan field and list of an inventory screen, plus the
 * screen's FragmentManager.
 */
package com.ixvivel.simplifiedversion.view.inventory;

import android.widget.LinearLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (InventoryActivity, InventoryTaskActivity).
 */
public interface InventoryView extends AppBaseView {
    TabLayout getTablayout();
    ViewPager getViewpager();
    LinearLayout getLayoutSearch();
    ScanEditText getScanEditText();
    RecyclerView getRecyclerView();
    /**
     * This has the same signature as FragmentActivity's own public method, so an activity that
     * implements the interface already satisfies it by inheritance.
     */
    FragmentManager getSupportFragmentManager();
}
