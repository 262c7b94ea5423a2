/*
 * Scan screen for checking goods, with the title bar hidden and a menu button wired to the
 * presenter's popup. The activity only holds the views and the current search type. The presenter
 * reads and changes that type through getSearchType and setSearchType, and uses the scan field and
 * popup layout it gets from here.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.LinearLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.CheckGoodsPresenter;
import jky.df.pda.goodslocation.view.CheckGoodsView;

/**
 * 查货
 */
@Route(path = "/goods/goods")
public class CheckGoodsActivity extends BaseActivity implements CheckGoodsView {

    /**
     * Initial search type; what other values mean is up to the presenter that calls setSearchType.
     */
    private static final int TYPE_GOODS = 1;

    private ScanEditText editText;

    private LinearLayout layoutPopup;

    private int type = TYPE_GOODS;

    @Override
    public int renderUi() {
        return R.layout.location_activity_check_goods;
    }

    @Override
    public void init() {
        editText = bindView(R.id.edt_goods_barcode);
        layoutPopup = bindView(R.id.layout_popup);
        setTitleVisible(View.GONE);
        editText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode));
        setTitleText(Util.getString(R.string.location_checkgoods_title));
        // presenter is held as the base type, so it is cast to reach showPopView; the clicked view
        // anchors the popup.
        addRightButton(R.mipmap.common_ic_menu, v -> ((CheckGoodsPresenter) presenter).showPopView(v));
    }

    @Override
    public CheckGoodsPresenter getPresenter() {
        return new CheckGoodsPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return editText;
    }

    @Override
    public int getSearchType() {
        return type;
    }

    @Override
    public void setSearchType(int type) {
        this.type = type;
    }

    @Override
    public LinearLayout getLayoutPopup() {
        return layoutPopup;
    }
}
