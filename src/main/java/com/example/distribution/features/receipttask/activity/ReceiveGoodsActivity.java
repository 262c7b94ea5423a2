/*
 * Receive-goods screen acting as ReceiveGoodsView. It sets the starting visibility of its widgets
 * and hands them to ReceiveGoodsPresenter through getters, leaving scanning and confirm logic to
 * the presenter. Button clicks go straight to the presenter as a click listener, and a title-bar
 * button calls its refresh method.
 */
package com.example.distribution.features.receipttask.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityTaskReceivegoodsBinding;
import com.example.distribution.features.receipttask.presenter.ReceiveGoodsPresenter;
import com.example.distribution.features.receipttask.view.ReceiveGoodsView;

import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.widget.ScanEditText;

public class ReceiveGoodsActivity extends BaseViewBindingActivity<DisActivityTaskReceivegoodsBinding> implements ReceiveGoodsView {
    private View menuView;
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_receipt_task));
        // The presenter is cast to View.OnClickListener, so it must implement that interface or
        // init fails with a ClassCastException.
        viewBinding.btConfirm.setOnClickListener((View.OnClickListener) presenter);
        viewBinding.batchSetCount.setOnClickListener((View.OnClickListener) presenter);
        viewBinding.tvResetOrderPosition.setOnClickListener((View.OnClickListener) presenter);

        viewBinding.edtGoodsBarcode.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        // Starting state: content and goods count hidden, batch count button shown. The presenter
        // can change these later through the getters.
        viewBinding.llContent.setVisibility(View.GONE);
        viewBinding.batchSetCount.setVisibility(View.VISIBLE);

        // The refresh button's view is kept in menuView so getMenueitem can return it. refresh
        // runs only when OnClickUtils.isFirstClick() returns true.
        menuView = addRightButton(R.mipmap.common_ic_update, view -> {
            if (OnClickUtils.isFirstClick()) {
                ((ReceiveGoodsPresenter) presenter).refresh();
            }
        });
        // Starts hidden; getMenueitem gives the presenter access to show it.
        menuView.setVisibility(View.GONE);

        viewBinding.tvGoodsCount.setVisibility(View.GONE);
    }

    @Override
    public ReceiveGoodsPresenter getPresenter() {
        // Returns a new ReceiveGoodsPresenter on each call.
        return new ReceiveGoodsPresenter();
    }

    /**
     * The getters below only return views from the binding, so the presenter reaches the layout
     * through ReceiveGoodsView without depending on the binding class.
     */
    @Override
    public ScanEditText getScanEdit() {
        return viewBinding.edtGoodsBarcode;
    }

    @Override
    public Button getConfirmBtn() {
        return viewBinding.btConfirm;
    }

    @Override
    public TextView getGoodsCount() {
        return viewBinding.tvGoodsCount;
    }

    @Override
    public View getMenueitem() {
        // Null until init has added the refresh button.
        return menuView;
    }

    @Override
    public RecyclerView getList() {
        return viewBinding.rlGoodsList;
    }

    @Override
    public TextView getInStorageTxt() {
        return viewBinding.tvInStorageOrder;
    }

    @Override
    public TextView getInPositionTxt() {
        return viewBinding.tvInPositionName;
    }

    @Override
    public TextView getUninnerCountTxt() {
        return viewBinding.tvUninnerCount;
    }

    @Override
    public LinearLayout getLiLayoutContent() {
        return viewBinding.llContent;
    }

    @Override
    public TextView getBatchSetCount() {
        return viewBinding.batchSetCount;
    }

    @Override
    public ScanEditText getEtPostage() {
        return viewBinding.etPostage;
    }

    @Override
    public TextView getEmptyBoxNoTxt() {
        return viewBinding.tvBoxNo;
    }

    @Override
    public TextView getTaskNoTxt() {
        return viewBinding.tvTaskNo;
    }

    @Override
    public LinearLayout getLlBoxNo() {
        return viewBinding.llBoxNo;
    }
}
