/*
 * Placeholder pack-and-pick page that only inflates its layout and attaches it to no container by
 * itself, leaving attachment to the fragment system.
 */
package com.example.distribution.singlepick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.distribution.activity.R;

import df.jky.pda.router.fragment.BaseFragment;

/**
 * 单品配货页面 - 打包拣货
 */
public class PackPickFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached so the fragment framework can add it to
        // the container itself.
        return inflater.inflate(R.layout.dis_fragment_single_pick_pack_pick, container, false);
    }
}
