/*
 * Serial-number scanning screen whose presenter and title both depend on the TYPE string extra of
 * the launching intent. init looks up a list, a confirm button and a scan field and sets the scan
 * hint. getPresenter picks SerialNumberPresenter for "inventory" and ReturnSerialNumberPresenter
 * for any other value. Each presenter gets its own new SerialNumberModel.
 */
package com.example.distribution.activity.inventory;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.model.SerialNumberModel;
import com.example.distribution.presenter.ReturnSerialNumberPresenter;
import com.example.distribution.presenter.SerialNumberPresenter;
import com.example.distribution.view.SerialNumberView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.widget.ScanEditText;

public class SerialNumberActivity extends BaseActivity implements SerialNumberView {

    /**
     * Only this exact value of the TYPE extra selects the inventory presenter, and the comparison
     * is case-sensitive.
     */
    private static final String INVENTORY = "inventory";

    RecyclerView recyclerview;
    AppCompatButton btnConfirm;
    ScanEditText scanEditText;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_serial_number;
    }

    @Override
    public void init() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        btnConfirm = (AppCompatButton) findViewById(R.id.confirm);
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        scanEditText.setHint(Util.getString(R.string.dis_scan_goods_sn));
    }

    @Override
    public BasePresenter<?> getPresenter() {
        // Calling equals on the constant covers a missing extra: getStringExtra then gives null,
        // equals returns false, and the return presenter is chosen. Because the title is set in
        // the same branch, it always matches the chosen presenter.
        if (INVENTORY.equals(getIntent().getStringExtra("TYPE"))) {
            setTitleText(Util.getString(R.string.dis_scan_sn));
            return new SerialNumberPresenter(new SerialNumberModel());
        } else {
            setTitleText(Util.getString(R.string.dis_return_sn));
            return new ReturnSerialNumberPresenter(new SerialNumberModel());
        }

    }

    /**
     * Returns the list found in init, so it is null before init has run.
     */
    @Override
    public RecyclerView getRecylerView() {
        return recyclerview;
    }

    @Override
    public AppCompatButton getConfirm() {
        return btnConfirm;
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }
}
