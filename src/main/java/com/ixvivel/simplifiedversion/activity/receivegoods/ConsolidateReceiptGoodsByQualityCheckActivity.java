/*
 * Runs the quality-check form of the merged-receipt screen on the same receive-goods layout as the
 * plain form. The wiring matches that form: renderUi gives the layout, and init binds widgets and
 * registers ConsolidateReceiptGoodsByQualityCheckPresenter as click handler for the reset, confirm
 * and batch-count controls. The presenter reads and changes widgets through the ReceiveGoodsView
 * getters. Unlike the plain form, this screen binds the quality-check checkbox and the pull-down
 * icon, makes the checkbox visible, and returns both from their getters. Every getter returns null
 * until init has run.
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
import com.ixvivel.simplifiedversion.presenter.receivegoods.ConsolidateReceiptGoodsByQualityCheckPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Description:质检合并到货
 */
@Route(path = "/sv/consolidate_receipt_goods/qualitycheck")
public class ConsolidateReceiptGoodsByQualityCheckActivity extends BaseActivity implements ReceiveGoodsView {

    ScanEditText scanEditText;
    TextView tvResetOrderPosition;
    TextView tvResetInPosition;
    TextView tvGoodsCount;
    TextView tvInStorageOrder;
    TextView tvInPositionName;
    RecyclerView rlGoodsList;
    TextView tvUninnerCount;
    /**
     * These two fields are what set this screen apart from the plain form: they back getCbQcOkNg
     * and getIvPullDown, which return null there.
     */
    CheckBox cbQcOkNg;
    ImageView ivPullDown;
    TextView tvStorageOrderTag;
    LinearLayout llContent;
    Button btConfirm;
    LinearLayout llPostage;
    private ImageView ivWarehouseMore;
    LinearLayout llLogisticsCompany;
    private EditText etLogsticNo;
    private EditText etRemarks;
    TextView tvLogisticsCompany;
    private ImageView ivShow;
    private ImageView ivHide;
    private ImageView ivLogisticsCompanyMore;
    TextView batchSetCount;
    private FrameLayout flReceiptInformation;
    LinearLayout llRemarks;
    LinearLayout llLogsticNo;

    LinearLayout llWarehouse;
    TextView tvWarehouse;
    ScanEditText etPostage;
    View menuView;

    /**
     * Shares its layout with the plain form, so the ids bound in init must exist in
     * sv_activity_receivegoods.
     */
    @Override
    public int renderUi() {
        return R.layout.sv_activity_receivegoods;
    }

    /**
     * Binds each widget by id, then registers listeners, then sets visibility. Visibility calls
     * need the fields already bound, or they would fail on null.
     */
    @Override
    public void init() {

        // Reads the title through Util.getString rather than the activity's getString; the string
        // id is the same as in the plain form.
        setTitleText(Util.getString(R.string.common_consolidated_receipt));

        scanEditText = bindView(R.id.edt_goods_barcode);
        tvResetOrderPosition = bindView(R.id.tv_reset_order_position);
        tvResetInPosition = bindView(R.id.tv_reset_in_position);
        tvGoodsCount = bindView(R.id.tv_goods_count);
        tvInStorageOrder = bindView(R.id.tv_in_storage_order);
        tvInPositionName = bindView(R.id.tv_in_position_name);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);
        tvUninnerCount = bindView(R.id.tv_uninner_count);
        // Binds cb_qc_okNG and iv_pull_down, the two ids the plain form leaves unbound.
        cbQcOkNg = bindView(R.id.cb_qc_okNG);
        ivPullDown = bindView(R.id.iv_pull_down);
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

        // The presenter field is cast to the quality-check presenter type, so getPresenter must
        // return that type or this throws. The presenter handles clicks from all four of these
        // widgets.
        tvResetInPosition.setOnClickListener((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter);
        tvResetOrderPosition.setOnClickListener((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter);
        btConfirm.setOnClickListener((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter);
        batchSetCount.setOnClickListener((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter);

        // Hides the position section without keeping a reference, so nothing else can show it
        // again.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // Joins the receive-goods hint and the box string with no separator between them, then
        // adds "/" and the serial-number string.
        scanEditText.setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        // Only this variant sets the checkbox visible; everything else in the layout's starting
        // state matches the plain form.
        cbQcOkNg.setVisibility(View.VISIBLE);

        // The content block starts hidden and can be shown later through getLiLayoutContent.
        llContent.setVisibility(View.GONE);

        // The menu click calls showPopView only when OnClickUtils.isFirstClick() is true. The
        // returned view is kept so getMenueitem can expose it.
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> {
            if (OnClickUtils.isFirstClick()) {
                ((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter).showPopView();
            }
        });
        // The menu and goods count start hidden; their getters are the only route to show them.
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }

    /**
     * Returns a new presenter on each call; the cast calls in init rely on the inherited presenter
     * field holding this type.
     */
    @Override
    public ConsolidateReceiptGoodsByQualityCheckPresenter getPresenter() {
        return new ConsolidateReceiptGoodsByQualityCheckPresenter();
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
     * Returns the checkbox bound in init; it is null only if called before init.
     */
    @Override
    public CheckBox getCbQcOkNg() {
        return cbQcOkNg;
    }

    /**
     * Returns the pull-down icon bound from iv_pull_down.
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
     * Returns the arrow icon for the warehouse row, bound from iv_warehouse_more.
     */
    @Override
    public ImageView getWarehouseIvPullDown() {
        return ivWarehouseMore;
    }
}
