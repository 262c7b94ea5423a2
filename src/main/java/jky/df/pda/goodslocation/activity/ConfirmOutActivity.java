/*
 * Scan screen for out confirmation, built with view binding. It exposes the scan field, order
 * list, count text, clear text and confirm button to ConfirmOutPresenter through
 * ConfirmOutOrdersView, and the presenter does all of the work. The activity itself only sets the
 * title.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.databinding.LocationActivityConfirmOutBinding;
import jky.df.pda.goodslocation.presenter.ConfirmOutPresenter;
import jky.df.pda.goodslocation.view.ConfirmOutOrdersView;

@FuncActivity
@Route(path = "/goods/confirm_out")
public class ConfirmOutActivity extends BaseViewBindingActivity<LocationActivityConfirmOutBinding> implements ConfirmOutOrdersView {

    @Override
    public ConfirmOutPresenter getPresenter() {
        return new ConfirmOutPresenter();
    }

    @Override
    public void init() {
        setTitleText(R.string.common_out_confirm);
    }

    @Override
    public ScanEditText getScanEdit() {
        return viewBinding.searchEt;
    }

    @Override
    public RecyclerView getList() {
        return viewBinding.recycleviewOrders;
    }

    @Override
    public TextView getOutOrderCountView() {
        return viewBinding.tvOutOrderCount;
    }

    @Override
    public TextView getClearView() {
        return viewBinding.tvClear;
    }

    @Override
    public Button getConfirmBtn() {
        return viewBinding.btnConfirm;
    }
}
