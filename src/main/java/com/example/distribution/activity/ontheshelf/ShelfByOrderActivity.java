/*
 * Shows the screen for shelving goods by order. init binds the barcode scan field, the shelf count
 * label, the shelve-all label, the progress bar, the shelf list and the reset-position label, and
 * it builds a scan hint. ShelfByOrderPresenter, created with no model argument, uses the
 * ShelfByOrderView getters to reach these widgets and runs the screen's behavior.
 */
package com.example.distribution.activity.ontheshelf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.shelf.ShelfByOrderPresenter;
import com.example.distribution.view.ShelfByOrderView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.widget.ScanEditText;

public class ShelfByOrderActivity extends BaseActivity implements ShelfByOrderView {

    /**
     * The view fields are null until init assigns them, and the getters hand them out unchanged.
     */
    private ScanEditText edtGoodsBarcode;
    private TextView disShelfNum;
    private TextView shelfAll;
    private ProductProgressBar pbProgress;
    private RecyclerView disShelfRecycler;
    private TextView disTvResetPosition;

    //创建 layout 资源对应的布局文件
    @Override
    public int renderUi() {
        return R.layout.dis_activity_shelf_by_order;
    }

    //与 UI 相关的初始化工作放在 init 中
    @Override
    public void init() {
        setTitleText(getString(R.string.dis_shelf_by_order));
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        disShelfNum = findViewById(R.id.dis_shelf_num);
        pbProgress = findViewById(R.id.pb_progress);
        disShelfRecycler = findViewById(R.id.dis_shelf_recycler);
        disTvResetPosition = findViewById(R.id.dis_tv_reset_position);
        shelfAll = findViewById(R.id.shelfAll);
        // The hint joins the barcode prompt, the box label from BoxUtil, "/" and the SN hint
        // resource, so the user knows which codes the field accepts.
        edtGoodsBarcode.setHint(getString(R.string.dis_please_scan_correct_barcode) +
                BoxUtil.getBoxStr() + "/" +
                getString(Hint.SN.getHint()));

    }

    //创建自己的 presenter
    @Override
    public ShelfByOrderPresenter getPresenter() {
        // A new presenter is created on each call, and no model is passed to it here.
        return new ShelfByOrderPresenter();
    }

    @Override
    public ScanEditText getEdtGoodsBarcode() {
        return edtGoodsBarcode;
    }

    @Override
    public TextView getDisShelfNum() {
        return disShelfNum;
    }

    @Override
    public TextView getDisTvResetPosition() {
        return disTvResetPosition;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public RecyclerView getDisShelfRecycler() {
        return disShelfRecycler;
    }

    @Override
    public TextView getShelfAll() {
        return shelfAll;
    }
}
