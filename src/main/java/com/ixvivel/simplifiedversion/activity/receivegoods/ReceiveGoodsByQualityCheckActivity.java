/*
 * Quality-check (PDA_QC) variant of the receive-goods screen. It inflates sv_activity_receivegoods
 * with the same title string as the plain receive screen, but works with
 * ReceiveGoodsByQualityCheckPresenter. init binds each widget by id, including the QC OK/NG check
 * box and a pull-down icon, and sends clicks on the two reset texts, confirm button and
 * batch-count text to the presenter. It shows the check box and hides the position row, content
 * block, menu button and goods count. Once init has run, getCbQcOkNg and getIvPullDown return real
 * views, so ReceiveGoodsView callers get non-null widgets here.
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
import com.ixvivel.simplifiedversion.presenter.receivegoods.ReceiveGoodsByQualityCheckPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * description：PDA_QC
 */
@Route(path = "/sv/receivegoods/qualitycheck")
public class ReceiveGoodsByQualityCheckActivity extends BaseActivity implements ReceiveGoodsView{

    ScanEditText scanEditText;
    TextView tvResetOrderPosition;
    TextView tvResetInPosition;
    TextView tvGoodsCount;
    TextView tvInStorageOrder;
    TextView tvInPositionName;
    Button btConfirm;
    RecyclerView rlGoodsList;
    /**
     * Assigned from addRightButton in init, so getMenueitem returns null before then.
     */
    View menuView;
    TextView tvUninnerCount;
    /**
     * Made visible in init and exposed through getCbQcOkNg.
     */
    CheckBox cbQcOkNg;
    /**
     * Bound from iv_pull_down; this class attaches no listener to it.
     */
    ImageView ivPullDown;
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
    /**
     * Warehouse icon exposed through getWarehouseIvPullDown.
     */
    private ImageView ivWarehouseMore;

    @Override
    public int renderUi() {
        // Same layout resource as the plain receive screen; only this class binds its QC check box
        // and pull-down icon.
        return R.layout.sv_activity_receivegoods;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.sv_receivegoods_title));
        // Each result is cast to the widget type explicitly. An id bound to a different view class
        // throws ClassCastException at that line.
        scanEditText = (ScanEditText)bindView(R.id.edt_goods_barcode);
        tvResetOrderPosition = (TextView)bindView(R.id.tv_reset_order_position);
        tvResetInPosition = (TextView)bindView(R.id.tv_reset_in_position);
        tvGoodsCount = (TextView)bindView(R.id.tv_goods_count);
        tvInStorageOrder = (TextView)bindView(R.id.tv_in_storage_order);
        tvInPositionName = (TextView)bindView(R.id.tv_in_position_name);
        btConfirm = (Button)bindView(R.id.bt_confirm);
        rlGoodsList = (RecyclerView)bindView(R.id.rl_goods_list);
        tvUninnerCount = (TextView)bindView(R.id.tv_uninner_count);
        // The ids cb_qc_okNG and iv_pull_down are bound only on this QC screen.
        cbQcOkNg = (CheckBox)bindView(R.id.cb_qc_okNG);
        ivPullDown = (ImageView)bindView(R.id.iv_pull_down);
        tvStorageOrderTag = (TextView)bindView(R.id.tv_storage_order_tag);
        llContent = (LinearLayout)bindView(R.id.ll_content);
        flReceiptInformation = (FrameLayout) bindView(R.id.fl_receipt_information);
        llLogsticNo = (LinearLayout) bindView(R.id.ll_logstic_no);
        llLogisticsCompany = (LinearLayout) bindView(R.id.ll_logistics_company);
        llRemarks = (LinearLayout) bindView(R.id.ll_remarks);
        etLogsticNo = (EditText) bindView(R.id.et_logstic_no);
        etRemarks = (EditText) bindView(R.id.et_remarks);
        tvLogisticsCompany = (TextView) bindView(R.id.tv_logistics_company);
        ivShow = (ImageView) bindView(R.id.iv_show);
        ivHide = (ImageView) bindView(R.id.iv_hide);
        ivLogisticsCompanyMore = (ImageView) bindView(R.id.iv_logistics_company_more);
        batchSetCount = (TextView) bindView(R.id.batchSetCount);
        llPostage = (LinearLayout) bindView(R.id.ll_postage);
        etPostage = (ScanEditText) bindView(R.id.et_postage);
        llWarehouse = (LinearLayout) bindView(R.id.ll_warehouse);
        tvWarehouse = (TextView) bindView(R.id.tv_warehouse);
        ivWarehouseMore = (ImageView) bindView(R.id.iv_warehouse_more);

        // presenter is read during init, so it must already hold a
        // ReceiveGoodsByQualityCheckPresenter or the cast throws. One listener object handles all
        // four views.
        tvResetInPosition.setOnClickListener((ReceiveGoodsByQualityCheckPresenter) presenter);
        tvResetOrderPosition.setOnClickListener((ReceiveGoodsByQualityCheckPresenter) presenter);
        btConfirm.setOnClickListener((ReceiveGoodsByQualityCheckPresenter) presenter);
        batchSetCount.setOnClickListener((ReceiveGoodsByQualityCheckPresenter) presenter);

        // The position row is hidden once and not kept in any field.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint is joined at runtime from the receive hint, the box word from BoxUtil, a slash
        // and the serial-number label.
        scanEditText.setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/"  + Util.getString(R.string.util_serial_no));
        // The check box is forced visible. The calls after it hide parts that the getters expose,
        // so the view's user can show them later.
        cbQcOkNg.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        // This button view is what getMenueitem returns; a tap opens the popup through
        // ((ReceiveGoodsByQualityCheckPresenter) presenter).showPopView().
        menuView =  addRightButton(R.mipmap.common_ic_menu, view -> ((ReceiveGoodsByQualityCheckPresenter) presenter).showPopView());
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }

    /**
     * Builds a new presenter on every call, matching the type that init casts presenter to.
     */
    @Override
    public ReceiveGoodsByQualityCheckPresenter getPresenter() {
        return new ReceiveGoodsByQualityCheckPresenter();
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

    /**
     * Non-null after init, so callers can read its checked state.
     */
    @Override
    public CheckBox getCbQcOkNg() {
        return cbQcOkNg;
    }

    /**
     * Returns the icon bound from iv_pull_down.
     */
    @Override
    public ImageView getIvPullDown() {
        return ivPullDown;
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

    @Override
    public TextView getBatchSetCount() {
        return batchSetCount;
    }

    @Override
    public LinearLayout getLlPostage() {
        return llPostage;
    }

    /**
     * The postage field is a ScanEditText, while logistics number and remarks are plain EditText.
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

    /**
     * Returns the warehouse icon bound from iv_warehouse_more, not the ivPullDown field.
     */
    @Override
    public ImageView getWarehouseIvPullDown() {
        return ivWarehouseMore;
    }
}
