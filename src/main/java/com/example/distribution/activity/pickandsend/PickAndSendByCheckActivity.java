/*
 * Check step of pick and send. init shows the title, binds the goods list, order number, checked
 * count, logistics number, scan field and confirm button. It also binds the progress area and bar,
 * order tag and parent layout, then routes confirm clicks to the presenter. A
 * PickAndSendByCheckPresenter reaches these widgets through the PickAndSendByCheckView getters. It
 * pushes the checked-count text back through setCheckedCount, the one method here that writes to a
 * view instead of returning one.
 */
package com.example.distribution.activity.pickandsend;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.pickandsend.PickAndSendByCheckPresenter;
import com.example.distribution.view.PickAndSendByCheckView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @ 拣选并配送 核对
 */
@Route(path = "/dis/pick/and/send_by_goods")
public class PickAndSendByCheckActivity extends BaseActivity implements PickAndSendByCheckView {

    /**
     * These fields stay null until init assigns them with bindView, so the getters return null
     * before that.
     */
    private RecyclerView goodsList;
    private TextView tvOrderNo;
    private TextView tvCheckCount;
    private TextView tvOrderLogsticNo;
    private ScanEditText edtGoodsBarcode;
    private Button btConfirm;
    private LinearLayout layoutProgress;
    private RelativeLayout layoutOrderLogstic;
    private ProductProgressBar pbProgress;
    private TextView tvOrderTag;
    private LinearLayout layoutParent;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_pick_and_send_by_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.dis_pick_and_send));

        // Each bindView call looks up a child by id.
        goodsList = bindView(R.id.goods_list);
        tvOrderNo = bindView(R.id.tv_order_no);
        tvCheckCount = bindView(R.id.tv_check_count);
        tvOrderLogsticNo = bindView(R.id.tv_order_logstic_no);
        edtGoodsBarcode = bindView(R.id.edt_goods_barcode);
        btConfirm = bindView(R.id.bt_confirm);
        layoutProgress = bindView(R.id.layout_progress);
        layoutOrderLogstic = bindView(R.id.layout_order_logstic);
        layoutParent = bindView(R.id.layout_parent);
        pbProgress = bindView(R.id.pb_progress);
        tvOrderTag = bindView(R.id.tv_order_tag);

        // The presenter, inherited from the base class, receives confirm clicks, so its type must
        // implement View.OnClickListener; btConfirm has to be bound above before this line.
        btConfirm.setOnClickListener(presenter);
    }

    @Override
    public PickAndSendByCheckPresenter getPresenter() {
        return new PickAndSendByCheckPresenter();
    }

    @Override
    public RecyclerView getList() {
        return goodsList;
    }

    @Override
    public TextView getOrderNoView() {
        return tvOrderNo;
    }

    @Override
    public TextView getOrderLogsticNoView() {
        return tvOrderLogsticNo;
    }

    /**
     * The caller formats the count text; it is shown in tvCheckCount exactly as given, and the
     * count view itself is never handed out.
     */
    @Override
    public void setCheckedCount(String checkedStr) {
        tvCheckCount.setText(checkedStr);
    }

    @Override
    public ScanEditText getScanEdit() {
        return edtGoodsBarcode;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public RelativeLayout getLayoutOrderLogstic() {
        return layoutOrderLogstic;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public Button getBtnConfirm() {
        return btConfirm;
    }

    @Override
    public TextView getOrderTag() {
        return tvOrderTag;
    }

    /**
     * Returns the view bound from layout_parent, exposed under the name getLayoutContent in the
     * view interface.
     */
    @Override
    public LinearLayout getLayoutContent() {
        return layoutParent;
    }
}
