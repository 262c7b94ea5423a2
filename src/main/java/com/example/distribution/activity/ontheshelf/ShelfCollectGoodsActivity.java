/*
 * Shows the pick-up goods screen used during shelving. init binds the barcode scan field, the
 * current, next and reset location labels, the paged goods view and the confirm button, then sets
 * the title and a scan hint. ShelfCollectGoodsPresenter reaches these widgets through the
 * ShelfCollectGoodsView getters and carries the screen's behavior.
 */
package com.example.distribution.activity.ontheshelf;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.shelf.ShelfCollectGoodsPresenter;
import com.example.distribution.view.ShelfCollectGoodsView;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.widget.ScanEditText;

public class ShelfCollectGoodsActivity extends BaseActivity implements ShelfCollectGoodsView {

    /**
     * Each view field remains null until init binds it, and the getters return the fields as they
     * are.
     */
    private ScanEditText edtGoodsBarcode;
    private TextView disTvOnLocation;
    private TextView disTvNextPosition;
    private TextView disTvResetPosition;
    private CustomViewPager disViewPager;
    private AppCompatButton btConfirm;

    //创建 layout 资源对应的布局文件
    @Override
    public int renderUi() {
        return R.layout.dis_activity_shelf_collect_goods;
    }

    //与 UI 相关的初始化工作放在 init 中
    @Override
    public void init() {
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        disTvOnLocation = findViewById(R.id.dis_tv_on_location);
        disTvNextPosition = findViewById(R.id.dis_tv_next_position);
        disTvResetPosition = findViewById(R.id.dis_tv_reset_position);
        disViewPager = findViewById(R.id.dis_viewpager);
        btConfirm = findViewById(R.id.bt_confirm);
        setTitleText(getString(R.string.dis_pick_up_goods));
        // The hint joins the goods-or-location prompt, the box code label, "/" and the SN hint
        // resource. Unlike the other shelving screens, it takes the box label from a string
        // resource rather than from BoxUtil.
        edtGoodsBarcode.setHint(getString(R.string.dis_scan_goods_or_location) +
                getString(R.string.common_box_code) + "/" +
                getString(Hint.SN.getHint()));
    }

    //创建自己的 presenter
    @Override
    public ShelfCollectGoodsPresenter getPresenter() {
        // A new presenter with no model argument is created on each call.
        return new ShelfCollectGoodsPresenter();
    }

    @Override
    public CustomViewPager getViewPager() {
        return disViewPager;
    }

    @Override
    public AppCompatButton getBtConfirm() {
        return btConfirm;
    }

    @Override
    public ScanEditText getEdtGoodsBarcode() {
        return edtGoodsBarcode;
    }

    @Override
    public TextView getDisTvOnLocation() {
        return disTvOnLocation;
    }

    @Override
    public TextView getDisTvNextPosition() {
        return disTvNextPosition;
    }

    @Override
    public TextView getDisTvResetPosition() {
        return disTvResetPosition;
    }
}
