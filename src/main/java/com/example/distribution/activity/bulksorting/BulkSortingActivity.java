/*
 * Hosts the bulk sorting screen routed at /dis/bulkSorting. It inflates its layout and binds the
 * scan box, owner row, group and goods counters and reset. It also binds the current item's
 * barcodes, image, name, spec, unit and count, a submit button and a container, and hands each out
 * through the BulkSortingView getters. The scan hint is chosen once, in init, from
 * PdaTypeUtil.isWdgjNormal(). getPresenter returns a new BulkSortingPresenter over a new
 * BulkSortingModel on each call.
 */
package com.example.distribution.activity.bulksorting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.model.BulkSortingModel;
import com.example.distribution.presenter.BulkSortingPresenter;
import com.example.distribution.view.BulkSortingView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

@Route(path = "/dis/bulkSorting")
public class BulkSortingActivity extends BaseActivity implements BulkSortingView {
    /**
     * All view fields stay null until init binds them, and each getter returns whatever is bound
     * at the time of the call.
     */
    private ScanEditText scanEditText;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private TextView tvGroupNum;
    private TextView tvGoodsNum;
    private TextView tvReset;
    private TextView tvGroupNumber;
    private TextView tvSign;
    private TextView tvGoodsBarcode;
    private TextView tvIvBarcode;
    private TextView tvMainBarcode;
    private TextView tvGoodName;
    private TextView tvSpecGoods;
    private TextView tvGoodUnit;
    private TextView tvGoodsCount;
    private ImageView ivGoods;
    private AppCompatButton btnSubmit;
    private LinearLayout layout;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_bulk_sorting;
    }

    /**
     * findViewById only finds views in the content already set, so these lookups depend on the
     * layout from renderUi being in place.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_bulk_sorting));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        layoutOwner = findViewById(R.id.layout_owner);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        tvGroupNum = findViewById(R.id.tv_group_num);
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        tvReset = findViewById(R.id.tv_reset);
        tvGroupNumber = findViewById(R.id.tv_group_number);
        tvSign = findViewById(R.id.tv_sign);
        tvGoodsBarcode = findViewById(R.id.tv_goods_barcode);
        ivGoods = findViewById(R.id.iv_goods);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvSpecGoods = findViewById(R.id.tv_spec_goods);
        // The field is named tvGoodUnit but the id is tv_goods_unit; search by the id when tracing
        // this view in the layout.
        tvGoodUnit = findViewById(R.id.tv_goods_unit);
        tvGoodsCount = findViewById(R.id.tv_goods_count);
        btnSubmit = findViewById(R.id.btn_submit);
        layout = findViewById(R.id.layout);
        tvIvBarcode = findViewById(R.id.tv_iv_barcode);
        // Bound to the id mainBarcode, which unlike the other ids has no tv_ prefix.
        tvMainBarcode = findViewById(R.id.mainBarcode);
        // The flag is read only here. If it changes later, the hint stays as set until init runs
        // again.
        boolean isWdgjNormal = PdaTypeUtil.isWdgjNormal();
        // True selects the boxing-without-position scan tip, and false selects the plain goods
        // barcode tip.
        if (isWdgjNormal) {
            scanEditText.setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        } else {
            scanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode));
        }
    }

    @Override
    public BulkSortingPresenter getPresenter() {
        return new BulkSortingPresenter(new BulkSortingModel());
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    /**
     * Declared as View although the field is a LinearLayout, so callers get only View methods
     * unless they cast.
     */
    @Override
    public View getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public TextView getTvGroupNum() {
        return tvGroupNum;
    }

    @Override
    public TextView getTvGoodsNum() {
        return tvGoodsNum;
    }

    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public TextView getTvGroupNumber() {
        return tvGroupNumber;
    }

    @Override
    public TextView getTvSign() {
        return tvSign;
    }

    @Override
    public TextView getTvGoodsBarcode() {
        return tvGoodsBarcode;
    }

    @Override
    public TextView getTvMainBarcode() {
        return tvMainBarcode;
    }


    @Override
    public TextView getTvGoodName() {
        return tvGoodName;
    }

    @Override
    public TextView getTvSpecGoods() {
        return tvSpecGoods;
    }

    @Override
    public TextView getTvGoodUnit() {
        return tvGoodUnit;
    }

    @Override
    public TextView getTvGoodsCount() {
        return tvGoodsCount;
    }

    @Override
    public ImageView getIvGoods() {
        return ivGoods;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

    @Override
    public LinearLayout getLayout() {
        return layout;
    }

    @Override
    public TextView getTvIvBarcode() {
        return tvIvBarcode;
    }

}
