/*
 * Pick-up step of shelving by task. It looks up a location view pager, a confirm button, a scan
 * box, and the current, next and reset location labels. It exposes them through
 * ShelfCollectGoodsView. Scanning, paging and confirming are not handled here; they belong to
 * whatever uses these getters, such as the ShelfTaskCollectGoodsPresenter from getPresenter.
 */
package com.example.distribution.activity.shelftask;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.shelftask.ShelfTaskCollectGoodsPresenter;
import com.example.distribution.view.ShelfCollectGoodsView;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 按任务上架-- 拣货
 * <p>
 */
public class ShelfTaskCollectGoodsActivity extends BaseActivity implements ShelfCollectGoodsView {
    /**
     * 库位下拉的viewPager
     */
    private CustomViewPager disViewPager;
    /**
     * 确认取货按钮
     */
    private AppCompatButton btConfirm;
    /**
     * 扫描框
     */
    private ScanEditText edtGoodsBarcode;
    /**
     * 当前库位编码
     */
    private TextView disTvOnLocation;
    /**
     * 下一个库位编码
     */
    private TextView disTvNextPosition;
    /**
     * 重置库位
     */
    private TextView disTvResetPosition;


    @Override
    public int renderUi() {
        return R.layout.dis_activity_shelf_collect_goods;
    }


    @Override
    public void init() {
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        disTvOnLocation = findViewById(R.id.dis_tv_on_location);
        disTvNextPosition = findViewById(R.id.dis_tv_next_position);
        disTvResetPosition = findViewById(R.id.dis_tv_reset_position);
        disViewPager = findViewById(R.id.dis_viewpager);
        btConfirm = findViewById(R.id.bt_confirm);
        setTitleText(getString(R.string.dis_pick_up_goods));
        // The hint reads as the goods-or-location prompt, then the box-code text, a slash, and the
        // serial-number hint.
        edtGoodsBarcode.setHint(getString(R.string.dis_scan_goods_or_location) + getString(R.string.common_box_code) + "/" + getString(Hint.SN.getHint()));
    }

    @Override
    public ShelfTaskCollectGoodsPresenter getPresenter() {
        // A fresh presenter is created on every call rather than a cached one.
        return new ShelfTaskCollectGoodsPresenter();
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
