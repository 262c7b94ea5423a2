/*
 * Declares, beyond AppBaseView, the widgets of a wave goods summary screen: a goods list, five
 * layouts each paired with a text view for order count, logistics company, rule name, passage and
 * consolidation slots, wave number and lack-tag text views, two buttons, and show and hide icons.
 */
package com.example.distribution.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

public interface WaveAllGoodsView extends AppBaseView {
    RecyclerView getGoodsRecyclerView();
    LinearLayout getLayoutOrderCount();
    LinearLayout getLayoutLogisticsCompany();
    LinearLayout getLayoutRuleName();
    LinearLayout getLayoutPassage();
    LinearLayout getLayoutConsolidationSlots();
    TextView getTvWaveNo();
    TextView getTvOrderCount();
    TextView getTvLogisticsCompany();
    TextView getTvRuleName();
    TextView getTvPassage();
    TextView getTvConsolidationSlots();
    TextView getTvLackTag();
    Button getCheckLackedGoodsBtn();
    Button getConfirmBtn();
    ImageView getIcShow();
    ImageView getIcHide();



}
