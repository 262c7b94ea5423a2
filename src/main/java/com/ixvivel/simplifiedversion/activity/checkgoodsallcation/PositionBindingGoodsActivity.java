/*
 * Supplies the widgets for the position-binding goods screen. init binds the barcode input,
 * location text, popup container, goods list and confirm button, then sets the hint and title.
 * getPresenter creates a PositionBindingGoodsPresenter, and the PositionBindingGoodsView getters
 * hand it these widgets; the getters return null if they are called before init has run.
 */
package com.ixvivel.simplifiedversion.activity.checkgoodsallcation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.checkgoodsallocation.PositionBindingGoodsPresenter;
import com.ixvivel.simplifiedversion.view.checkgoodsallocation.PositionBindingGoodsView;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class PositionBindingGoodsActivity extends BaseActivity implements PositionBindingGoodsView {

    private ScanEditText editText;
    private TextView tvOnLocation;
    private LinearLayout layoutPopup;
    private RecyclerView rvGoodsList;
    /**
     * Handed out by getConfirmBtn; this class attaches no click listener to it.
     */
    private Button btConfirm;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_position_binding_goods;
    }

    @Override
    public void init() {
        editText = bindView(R.id.edt_goods_barcode);
        tvOnLocation = bindView(R.id.tv_on_location);
        layoutPopup = bindView(R.id.layout_popup);
        rvGoodsList = bindView(R.id.rv_goods_list);
        btConfirm = bindView(R.id.bt_confirm);
        // The title bar is shown here, while CheckGoodsDetailActivity hides it.
        setTitleVisible(View.VISIBLE);
        editText.setHint(R.string.sv_position_binding_goods_hint);
        setTitleText(getString(R.string.sv_position_binding_goods_title));
    }

    @Override
    public PositionBindingGoodsPresenter getPresenter() {
        // A new presenter is built on every call and no field here keeps it.
        return new PositionBindingGoodsPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return editText;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }


    @Override
    public LinearLayout getLayoutPopup() {
        return layoutPopup;
    }


    @Override
    public Button getConfirmBtn() {
        return btConfirm;
    }

    @Override
    public RecyclerView getList() {
        return rvGoodsList;
    }


}
