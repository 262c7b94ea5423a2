/*
 * Declares the widgets a screen exposes: a list, a search layout, a scan input, and a ViewPager
 * with its TabLayout. It also returns the screen's FragmentManager through
 * getSupportFragmentManager.
 */
package com.example.distribution.view;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface InventoryView extends AppBaseView {
    RecyclerView getRecyclerView();
    LinearLayout getLayoutSearch();
    ScanEditText getScanEditText();
    ViewPager getViewpager();
    TabLayout getTablayout();
    FragmentManager getSupportFragmentManager();
}
