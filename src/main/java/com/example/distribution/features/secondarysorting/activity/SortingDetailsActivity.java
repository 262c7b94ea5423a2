/*
 * Shows a sorting task's details. It inflates its layout, sets the title, and looks up the
 * wave-number label and the list. It then exposes both through SortingDetailsView so
 * SortingDetailsPresenter can fill them.
 */
package com.example.distribution.features.secondarysorting.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.features.secondarysorting.presenter.SortingDetailsPresenter;
import com.example.distribution.features.secondarysorting.view.SortingDetailsView;

import df.jky.pda.router.base.BaseActivity;

/**
 * 分拣任务详情
 */
public class SortingDetailsActivity extends BaseActivity implements SortingDetailsView {

    private TextView tvWaveNo;
    private RecyclerView recycleView;

    @Override
    public SortingDetailsPresenter getPresenter() {
        // Returns a new presenter on every call; when this is invoked is up to BaseActivity.
        return new SortingDetailsPresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_sorting_details;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_sorting_detail);
        tvWaveNo = findViewById(R.id.tvWaveNo);
        // Both getters return null until these lookups run in init.
        recycleView = findViewById(R.id.recycleView);
    }

    @Override
    public TextView getTvWaveNo() {
        return tvWaveNo;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycleView;
    }
}
