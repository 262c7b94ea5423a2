/*
 * Receive-into-storage screen that hands its widgets to ReceiveGoodsPresenter through the
 * ReceiveGoodsView getters, and ARouter opens it by the route path declared on the class. renderUi
 * supplies the layout. init binds each widget by id, sends clicks on the two reset texts, the
 * confirm button and the batch-count text to the presenter, and hides several parts at the start.
 * Work state lives in the presenter, and this class only keeps view references. The two QC getters
 * return null because this screen binds no QC widgets.
 */
package com.ixvivel.simplifiedversion.activity.receivegoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.receivegoods.ReceiveGoodsPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * description：收货入库
 */
@Route(path = "/sv/instorage_order_detail")
public class ReceiveGoodsActivity extends BaseActivity implements ReceiveGoodsView {

    /**
     * Barcode input; init builds its hint from the box word and the serial-number label.
     */
    ScanEditText scanEditText;
    TextView tvResetOrderPosition;
    TextView tvResetInPosition;
    TextView tvGoodsCount;
    TextView tvInStorageOrder;
    TextView tvInPositionName;
    Button btConfirm;
    RecyclerView rlGoodsList;
    /**
     * Assigned from addRightButton in init rather than from the layout, so it stays null until
     * init has run.
     */
    View menuView;
    TextView tvUninnerCount;
    TextView tvStorageOrderTag;
    LinearLayout llContent;
    private FrameLayout flReceiptInformation;
    LinearLayout llLogsticNo;
    LinearLayout llLogisticsCompany;
    LinearLayout llRemarks;
    private EditText etLogsticNo;
    private EditText etRemarks;
    TextView tvLogisticsCompany;
    private ImageView ivShow;
    private ImageView ivHide;
    private ImageView ivLogisticsCompanyMore;
    TextView batchSetCount;
    LinearLayout llPostage;
    ScanEditText etPostage;
    LinearLayout llWarehouse;
    TextView tvWarehouse;
    private ImageView ivWarehouseMore;

    /**
     * The QC screen in this package inflates this same layout resource.
     */
    @Override
    public int renderUi() {
        return R.layout.sv_activity_receivegoods;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_receivegoods_title));
        scanEditText = bindView(R.id.edt_goods_barcode);
        tvResetOrderPosition = bindView(R.id.tv_reset_order_position);
        tvResetInPosition = bindView(R.id.tv_reset_in_position);
        tvGoodsCount = bindView(R.id.tv_goods_count);
        tvInStorageOrder = bindView(R.id.tv_in_storage_order);
        tvInPositionName = bindView(R.id.tv_in_position_name);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);
        tvUninnerCount = bindView(R.id.tv_uninner_count);
        tvStorageOrderTag = bindView(R.id.tv_storage_order_tag);
        llContent = bindView(R.id.ll_content);
        flReceiptInformation = bindView(R.id.fl_receipt_information);
        llLogsticNo = bindView(R.id.ll_logstic_no);
        llLogisticsCompany = bindView(R.id.ll_logistics_company);
        llRemarks = bindView(R.id.ll_remarks);
        etLogsticNo = bindView(R.id.et_logstic_no);
        etRemarks = bindView(R.id.et_remarks);
        tvLogisticsCompany = bindView(R.id.tv_logistics_company);
        ivShow = bindView(R.id.iv_show);
        ivHide = bindView(R.id.iv_hide);
        ivLogisticsCompanyMore = bindView(R.id.iv_logistics_company_more);
        batchSetCount = bindView(R.id.batchSetCount);
        llPostage = bindView(R.id.ll_postage);
        etPostage = bindView(R.id.et_postage);
        llWarehouse = bindView(R.id.ll_warehouse);
        tvWarehouse = bindView(R.id.tv_warehouse);
        ivWarehouseMore = bindView(R.id.iv_warehouse_more);

        // presenter is read at this point, so it must already be set. Any type other than
        // ReceiveGoodsPresenter throws ClassCastException, and null leaves these views with no
        // listener. The cast only compiles because that presenter is a View.OnClickListener, and
        // one listener object serves all four views.
        tvResetInPosition.setOnClickListener((ReceiveGoodsPresenter) presenter);
        tvResetOrderPosition.setOnClickListener((ReceiveGoodsPresenter) presenter);
        btConfirm.setOnClickListener((ReceiveGoodsPresenter) presenter);
        batchSetCount.setOnClickListener((ReceiveGoodsPresenter) presenter);

        // The position row is never kept in a field: it is hidden once here and no getter exposes
        // it.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint is joined at runtime, so its box term follows whatever BoxUtil.getBoxStr
        // returns, with a slash before the serial-number label.
        scanEditText.setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        // The content block, menu button and goods count all start hidden. getLiLayoutContent,
        // getMenueitem and getGoodsCount expose them, so the view's user can show them later.
        llContent.setVisibility(View.GONE);
        // This button view is the one getMenueitem returns; a tap opens the popup through
        // ((ReceiveGoodsPresenter) presenter).showPopView().
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> ((ReceiveGoodsPresenter) presenter).showPopView());
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);

    }

    /**
     * Builds a new presenter on every call. The casts in init assume the presenter field holds one
     * of these.
     */
    @Override
    public ReceiveGoodsPresenter getPresenter() {
        return new ReceiveGoodsPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public Button getConfirmBtn() {
        return btConfirm;
    }

    @Override
    public TextView getGoodsCount() {
        return tvGoodsCount;
    }

    @Override
    public View getMenueitem() {
        return menuView;
    }

    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public TextView getInStorageTxt() {
        return tvInStorageOrder;
    }

    @Override
    public TextView getInPositionTxt() {
        return tvInPositionName;
    }

    @Override
    public TextView getUninnerCountTxt() {
        return tvUninnerCount;
    }

    @Override
    public TextView getTvStorageOrderTag() {
        return tvStorageOrderTag;
    }

    @Override
    public LinearLayout getLiLayoutContent() {
        return llContent;
    }

    @Override
    public FrameLayout getFlReceiptInformation() {
        return flReceiptInformation;
    }

    @Override
    public LinearLayout getLlLogsticNo() {
        return llLogsticNo;
    }

    @Override
    public LinearLayout getLlLogisticsCompany() {
        return llLogisticsCompany;
    }

    @Override
    public LinearLayout getLlRemarks() {
        return llRemarks;
    }

    @Override
    public EditText getEtLogsticNo() {
        return etLogsticNo;
    }

    @Override
    public TextView getTvLogisticsCompany() {
        return tvLogisticsCompany;
    }

    @Override
    public EditText getEtRemarks() {
        return etRemarks;
    }

    @Override
    public ImageView getIvShow() {
        return ivShow;
    }

    @Override
    public ImageView getIvHide() {
        return ivHide;
    }

    @Override
    public ImageView getIvLogisticsCompanyMore() {
        return ivLogisticsCompanyMore;
    }

    /**
     * The presenter already receives this text's clicks through the listener set in init.
     */
    @Override
    public TextView getBatchSetCount() {
        return batchSetCount;
    }

    @Override
    public LinearLayout getLlPostage() {
        return llPostage;
    }

    /**
     * The postage field is a ScanEditText, while the logistics number and remarks fields here are
     * plain EditText.
     */
    @Override
    public ScanEditText getEtPostage() {
        return etPostage;
    }

    @Override
    public LinearLayout getLlWarehouse() {
        return llWarehouse;
    }

    @Override
    public TextView getTvWarehouse() {
        return tvWarehouse;
    }

    @Override
    public ImageView getWarehouseIvPullDown() {
        return ivWarehouseMore;
    }

    /**
     * No QC check box is bound on this screen, so this always returns null and callers going
     * through ReceiveGoodsView must allow for that.
     */
    @Override
    public CheckBox getCbQcOkNg() {
        return null;
    }

    /**
     * Always null for the same reason: this screen binds no pull-down icon.
     */
    @Override
    public ImageView getIvPullDown() {
        return null;
    }

}
