/*
 * Runs the merged-receipt screen on the shared receive-goods layout; the screen itself holds no
 * logic and only wires widgets to its presenter. renderUi names the layout, and init binds its
 * widgets into fields, registers the presenter as click handler and sets the starting visibility.
 * The presenter reaches the widgets through the ReceiveGoodsView getters. Those getters return
 * null until init has run. getCbQcOkNg and getIvPullDown always return null here, so any shared
 * code behind ReceiveGoodsView must allow for that.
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
import com.ixvivel.simplifiedversion.presenter.receivegoods.ConsolidateReceiptGoodsPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Description:合并到货
 */
@Route(path = "/sv/consolidate_receipt_goods")
public class ConsolidateReceiptGoodsActivity extends BaseActivity implements ReceiveGoodsView {

    ScanEditText scanEditText;
    TextView tvResetOrderPosition;
    TextView tvResetInPosition;
    TextView tvGoodsCount;
    TextView tvInStorageOrder;
    TextView tvInPositionName;
    RecyclerView rlGoodsList;
    TextView tvUninnerCount;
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
     * Returns the same layout id as the quality-check variant, so both screens bind the same
     * widget ids.
     */
    @Override
    public int renderUi() {
        return R.layout.sv_activity_receivegoods;
    }

    /**
     * Every field is filled by bindView from the layout given by renderUi. Any new widget must be
     * bound here before a getter can return it.
     */
    @Override
    public void init() {

        // The title string is the same one the quality-check variant shows; only the route and the
        // presenter tell the two screens apart.
        setTitleText(getString(R.string.common_consolidated_receipt));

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

        // The inherited presenter field is cast to ConsolidateReceiptGoodsPresenter and used as
        // the View.OnClickListener for these four widgets. If getPresenter returned another type,
        // this cast would throw a ClassCastException.
        tvResetInPosition.setOnClickListener((ConsolidateReceiptGoodsPresenter) presenter);
        tvResetOrderPosition.setOnClickListener((ConsolidateReceiptGoodsPresenter) presenter);
        btConfirm.setOnClickListener((ConsolidateReceiptGoodsPresenter) presenter);
        batchSetCount.setOnClickListener((ConsolidateReceiptGoodsPresenter) presenter);


        // The position section is hidden and kept in no field, so no getter can show it again.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint joins three strings: the receive-goods hint with BoxUtil.getBoxStr() added
        // directly, with no separator, then "/" and the serial-number string.
        scanEditText.setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));

        // The content block starts hidden; other code can change it through getLiLayoutContent.
        llContent.setVisibility(View.GONE);

        // The menu click calls showPopView only when OnClickUtils.isFirstClick() returns true. The
        // button's view is kept in menuView so getMenueitem can return it.
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> {
            if (OnClickUtils.isFirstClick()) {
                ((ConsolidateReceiptGoodsPresenter) presenter).showPopView();
            }
        });
        // The menu button and the goods count both start hidden; they can only be shown again
        // through getMenueitem and getGoodsCount.
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }

    /**
     * Builds a new presenter on every call, so the instance used is the one held in the inherited
     * presenter field, not a fresh result of this method.
     */
    @Override
    public ConsolidateReceiptGoodsPresenter getPresenter() {
        return new ConsolidateReceiptGoodsPresenter();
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

    /**
     * This screen binds no quality-check checkbox, so the method always returns null.
     */
    @Override
    public CheckBox getCbQcOkNg() {
        return null;
    }

    /**
     * No pull-down icon is bound on this screen, so the method always returns null.
     */
    @Override
    public ImageView getIvPullDown() {
        return null;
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
     * Returns the arrow icon beside the warehouse row, bound from iv_warehouse_more.
     */
    @Override
    public ImageView getWarehouseIvPullDown() {
        return ivWarehouseMore;
    }
}
