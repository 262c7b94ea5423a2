/*
 * Runs the whole-box unpacking screen, registered under a route path and marked as a function
 * screen. `init` binds the scan field, goods list, location label, reset label, owner selector and
 * unpack button, and adds a menu button. `UnBoxingPresenter` reads each of these through the
 * `UnboxingView` getters and handles the actual scanning and unpacking.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.UnBoxingPresenter;
import jky.df.pda.goodslocation.view.UnboxingView;

@FuncActivity
@Route(path = "/goods/unboxing")
public class UnBoxingActivity extends BaseActivity implements UnboxingView {
    private ScanEditText scanEditText;
    private RecyclerView rlGoodsList;
    /**
     * Shows the box position; the presenter gets it through `getBoxPositionView`, not a getter
     * named after the field.
     */
    private TextView tvLocation;
    private TextView tvReset;
    private Button btnUnboxing;
    private OwnerView ownerView;
    private View menuView;

    @Override
    public int renderUi() {
        return R.layout.location_activity_unboxing;
    }

    public void init() {
        setTitleText(Util.getString(R.string.common_box_all_unpack));
        scanEditText = bindView(R.id.edt_goods_barcode);
        rlGoodsList = bindView(R.id.recyclerView);
        tvLocation = bindView(R.id.tv_location);
        tvReset = bindView(R.id.tv_reset);
        ownerView = bindView(R.id.ownerView);
        btnUnboxing = bindView(R.id.btn_unboxing);

        // The handler casts `presenter` to `UnBoxingPresenter`, matching `getPresenter`, and calls
        // `showPopView`; the button is kept for `getMenueitem`.
        menuView = addRightButton(R.mipmap.common_ic_menu, v -> {
            ((UnBoxingPresenter) presenter).showPopView();
        });
    }

    @Override
    public UnBoxingPresenter getPresenter() {
        return new UnBoxingPresenter();
    }


    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    /**
     * The unpack button is exposed under the name `getBtnConfirm`, so the presenter treats it as
     * this screen's confirm action.
     */
    @Override
    public Button getBtnConfirm() {
        return btnUnboxing;
    }

    @Override
    public TextView getBoxPositionView() {
        return tvLocation;
    }

    @Override
    public TextView getResetView() {
        return tvReset;
    }

    @Override
    public OwnerView getOwnerView() {
        return ownerView;
    }

    @Override
    public View getMenueitem() {
        return menuView;
    }

}
