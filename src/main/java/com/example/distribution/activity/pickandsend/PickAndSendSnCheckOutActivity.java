/*
 * A screen for scanning serial numbers of picked goods, built on a layout shared from the common
 * module. The activity only binds the widgets and hands them to the presenter through the
 * PickAndSendSerialCheckOutView getters. Scanning, list filling and the total count are driven
 * from the presenter. Callers open it through start, which passes the data and expects a result
 * back.
 */
package com.example.distribution.activity.pickandsend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.presenter.pickandsend.PickAndSendSnCheckOutPresenter;
import com.example.distribution.view.PickAndSendSerialCheckOutView;

import df.jky.pda.common.R;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;

/**
 * 已配货物扫码出库
 */
public class PickAndSendSnCheckOutActivity extends BaseActivity implements PickAndSendSerialCheckOutView {
    private ScanEditText edtSerial;
    private Button btnConfirm;
    private RecyclerView serialList;
    private TextView snTotal;

    @Override
    public int renderUi() {
        return R.layout.common_activity_add_serial;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        // The layout and ids come from the common module's R, as imported above.
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        // The presenter from the base class is the click listener, so confirm handling lives in
        // PickAndSendSnCheckOutPresenter rather than here.
        btnConfirm.setOnClickListener(presenter);
    }

    @Override
    public PickAndSendSnCheckOutPresenter getPresenter() {
        // Builds a new presenter on each call.
        return new PickAndSendSnCheckOutPresenter();
    }

    @Override
    public Button getConfirmBtn() {
        return btnConfirm;
    }

    @Override
    public ScanEditText getSerialNo() {
        return edtSerial;
    }

    @Override
    public RecyclerView getSerialList() {
        return serialList;
    }

    @Override
    public TextView getSnTotalView() {
        return snTotal;
    }

    /**
     * All values are nested in one Bundle under the "snInfo" extra, not stored as top-level
     * extras, so the receiver must read that bundle first. The activity is started for a result,
     * so the caller's onActivityResult receives requestCode.
     */
    public static void start(final Activity context, final String goodsId, final int totalCount, final ArrayList<String> snList, final ArrayList<String> allSnList, final int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("totalCount", totalCount);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putString("goodsId", goodsId);
        Intent intent = new Intent(context, PickAndSendSnCheckOutActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }
}
