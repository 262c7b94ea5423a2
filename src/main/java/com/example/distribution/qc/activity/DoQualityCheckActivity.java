/*
 * Hosts the per-receipt quality check screen. actionStart packs a receipt number, receipt id and
 * owner id into the intent, and init hands all extras unchanged to a new DoQualityCheckFragment
 * placed in the container. Both the toolbar back button and the hardware back key are routed to
 * the fragment's doBack, so the fragment decides what leaving the screen does.
 */
package com.example.distribution.qc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.qc.fragment.DoQualityCheckFragment;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

public class DoQualityCheckActivity extends BaseActivity {

    /**
     * Extra keys written by actionStart; they reach the fragment only through its arguments
     * bundle, since init passes getIntent().getExtras() as is.
     */
    public static final String EXTRA_RECEIVE_ID = "extra_receive_id";
    public static final String EXTRA_RECEIVE_NO = "extra_receive_no";
    public static final String EXTRA_OWNER_ID = "extra_owner_id";

    private DoQualityCheckFragment fragment;

    @Override
    public int renderUi() {
        return R.layout.dis_qc_activity_do_order_qc;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_single_quality_inspection));
        fragment = new DoQualityCheckFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.container, fragment);
    }

    @Override
    public void onBack(View v) {
        doBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            // Returning true suppresses the default back handling, so leaving the screen depends
            // on what the fragment's doBack does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        fragment.doBack();
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    public static void actionStart(Context context, String receiveNo, Long receiveId, String ownerId) {
        Intent intent = new Intent(context, DoQualityCheckActivity.class);
        intent.putExtra(EXTRA_RECEIVE_NO, receiveNo);
        intent.putExtra(EXTRA_RECEIVE_ID, receiveId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        context.startActivity(intent);
    }
}
