/*
 * Pending-delivery step that reuses the arrival screen's layout binding and PickAndSendGoodsView.
 * init sets its own title, binds the scan field by id and routes confirm clicks to a
 * PickAndSendGoodsPendingPresenter. The getters expose the same list, flag, reset and confirm
 * views as the arrival screen.
 */
package com.example.distribution.activity.pickandsend;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPickAndSendGoodsArrivalBinding;
import com.example.distribution.presenter.pickandsend.PickAndSendGoodsPendingPresenter;
import com.example.distribution.view.PickAndSendGoodsView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @ 货物待配送 复用拣选到达 因为 布局相同
 */
@Route(path = "/dis/goods/pick/and/send/pending")
public class PickAndSendGoodsPendingActivity extends BaseViewBindingActivity<DisActivityPickAndSendGoodsArrivalBinding>
        implements PickAndSendGoodsView {

    private ScanEditText edtGoodsBarcode;

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.dis_pick_and_send_pend));

        // Looked up by id rather than through viewBinding; null until this line runs.
        edtGoodsBarcode = bindView(R.id.edt_goods_barcode);
        // Unlike the arrival screen, init does not hide layoutFlag, so its visibility is whatever
        // the shared layout defines; the presenter handling these clicks must implement
        // View.OnClickListener.
        viewBinding.btConfirm.setOnClickListener(presenter);
    }

    @Override
    public PickAndSendGoodsPendingPresenter getPresenter() {
        // Only this presenter type and the title differ from the arrival screen; each call builds
        // a new instance.
        return new PickAndSendGoodsPendingPresenter();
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
