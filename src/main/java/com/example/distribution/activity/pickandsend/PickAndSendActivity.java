/*
 * Pick-and-send screen that finds its widgets by id in init, sets the scan hint and title, and
 * creates a PickAndSendPresenter. The widgets form groups: the scan field; a goods block with the
 * goods name; a location block with single-item and location texts; order details (order number,
 * barcode, type, logistics count and order count); a logistics block with a check-order text; and
 * an outer layout. The activity holds its state only in these widget fields, and the presenter
 * reaches them through the PickAndSendView getters.
 */
package com.example.distribution.activity.pickandsend;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.pickandsend.PickAndSendPresenter;
import com.example.distribution.view.PickAndSendView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @ 拣选并配送
 */
@Route(path = "/dis/pick/and/send")
public class PickAndSendActivity extends BaseActivity implements PickAndSendView {

    /**
     * Every view field is null until init runs, so each getter returns null if called before that.
     */
    private ScanEditText scanEditText;
    private LinearLayout layoutGoods;
    private TextView tvGoodsName;

    private LinearLayout layoutLocation;
    private TextView tvSingle;
    private TextView tvLocation;

    private TextView tvOrderNo;
    private TextView tvBarcode;
    private TextView tvOrderType;
    private TextView tvLogisticsNum;
    private TextView tvOrderNum;

    private LinearLayout layoutLogistic;
    private TextView tvCheckOrder;

    private LinearLayout layout;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_pick_and_send;
    }

    @Override
    public void init() {
        // All lookups happen before the hint is set below, since setHint needs scanEditText
        // already assigned.
        scanEditText = findViewById(R.id.edt_goods_barcode);

        layoutGoods = findViewById(R.id.layout_goods);
        tvGoodsName = findViewById(R.id.tv_goods_name);

        layoutLocation = findViewById(R.id.layout_location);
        tvSingle = findViewById(R.id.tv_single);
        tvLocation = findViewById(R.id.tv_location);

        tvOrderNo = findViewById(R.id.tv_order_no);
        tvBarcode = findViewById(R.id.tv_barcode);
        tvOrderType = findViewById(R.id.tv_order_type);
        tvLogisticsNum = findViewById(R.id.tv_logistics_num);
        tvOrderNum = findViewById(R.id.tv_order_num);

        layoutLogistic = findViewById(R.id.layout_logistic);
        tvCheckOrder = findViewById(R.id.tv_check_order);

        // The view with id layout is held in the field layout and returned by getLayout.
        layout = findViewById(R.id.layout);

        // The scan hint reuses the dis_boxing_without_position_scan_tip string resource.
        scanEditText.setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        setTitleText(Util.getString(R.string.dis_pick_and_send));
    }

    @Override
    public PickAndSendPresenter getPresenter() {
        // Each call builds a new presenter instance rather than returning a stored one.
        return new PickAndSendPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public LinearLayout getLayoutGoods() {
        return layoutGoods;
    }

    @Override
    public TextView getTvGoodsName() {
        return tvGoodsName;
    }

    @Override
    public TextView getTvLocation() {
        return tvLocation;
    }

    @Override
    public TextView getTvOrderNo() {
        return tvOrderNo;
    }

    @Override
    public TextView getTvBarcode() {
        return tvBarcode;
    }

    @Override
    public TextView getTvOrderType() {
        return tvOrderType;
    }

    @Override
    public TextView getTvLogisticsNum() {
        return tvLogisticsNum;
    }

    @Override
    public TextView getTvOrderNum() {
        return tvOrderNum;
    }

    @Override
    public LinearLayout getLayoutLogistic() {
        return layoutLogistic;
    }

    @Override
    public TextView getTvCheckOrder() {
        return tvCheckOrder;
    }

    @Override
    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * tvSingle belongs to the location block, alongside tvLocation inside layoutLocation as found
     * in init.
     */
    @Override
    public TextView getTvSingle() {
        return tvSingle;
    }

    @Override
    public LinearLayout getLayoutLocation() {
        return layoutLocation;
    }
}
