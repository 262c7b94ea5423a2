/*
 * Arrival step of pick and send, built on view binding. init sets the title, binds the scan field
 * by id, sends confirm clicks to a PickAndSendGoodsArrivalPresenter and hides the flag area. The
 * getters give the presenter the list, flag and reset texts, and the confirm button from the
 * binding.
 */
package com.example.distribution.activity.pickandsend;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPickAndSendGoodsArrivalBinding;
import com.example.distribution.presenter.pickandsend.PickAndSendGoodsArrivalPresenter;
import com.example.distribution.view.PickAndSendGoodsView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @ 拣选到达
 */
@Route(path = "/dis/goods/pick/and/send/arrival")
public class PickAndSendGoodsArrivalActivity extends BaseViewBindingActivity<DisActivityPickAndSendGoodsArrivalBinding>
        implements PickAndSendGoodsView {

    private ScanEditText edtGoodsBarcode;

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.dis_pick_and_send_arrival));

        // The scan field is looked up by id rather than read from viewBinding, and stays null
        // until this line runs.
        edtGoodsBarcode = bindView(R.id.edt_goods_barcode);
        // The presenter receives confirm clicks, so its type must implement View.OnClickListener.
        viewBinding.btConfirm.setOnClickListener(presenter);
        // Hiding layoutFlag is what sets this screen apart from the pending screen that shares
        // this layout; getFlagView still returns tvFlag while its area is hidden.
        viewBinding.layoutFlag.setVisibility(View.GONE);
    }

    @Override
    public PickAndSendGoodsArrivalPresenter getPresenter() {
        return new PickAndSendGoodsArrivalPresenter();
    }

    @Override
    public RecyclerView getList() {
        return viewBinding.goodsList;
    }

    @Override
    public TextView getFlagView() {
        return viewBinding.tvFlag;
    }

    @Override
    public TextView getResetView() {
        return viewBinding.tvReset;
    }

    @Override
    public ScanEditText getScanEdit() {
        return edtGoodsBarcode;
    }

    @Override
    public Button getBtnConfirm() {
        return viewBinding.btConfirm;
    }
}
