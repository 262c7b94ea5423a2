/*
 * Screen contract that adds accessors for a wave-number text view and a recycler view to the base
 * app view.
 */
package com.example.distribution.features.secondarysorting.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

public interface SortingDetailsView extends AppBaseView {
    TextView getTvWaveNo();

    RecyclerView getRecyclerView();
}
