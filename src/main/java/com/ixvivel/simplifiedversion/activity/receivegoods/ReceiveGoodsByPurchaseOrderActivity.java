/*
 * Screen for receiving goods against a purchase order, opened by ARouter through its route path.
 * It binds widgets for ReceiveGoodsByPurchaseOrderPresenter and exposes them through the
 * ReceiveGoodsWithoutOrderView getters. init adds a menu button that passes the tapped view to
 * showPopView, and binds each widget by id. It sends clicks on the supplier row, confirm button
 * and initialize-position icon to the presenter, hides two pull-down icons and relabels the
 * supplier tag. This class attaches nothing to other interactive views such as the search and scan
 * icons; it only hands them out through getters.
 */
package com.ixvivel.simplifiedversion.activity.receivegoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.receivegoods.ReceiveGoodsByPurchaseOrderPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * description：收货入库
 */
@FuncActivity
@Route(path = "/sv/receivegoods_by_purchase")
public class ReceiveGoodsByPurchaseOrderActivity extends BaseActivity implements ReceiveGoodsWithoutOrderView {

    ScanEditText scanEditText;
    TextView tvSuppliersName;
    TextView tvInStoragePosition;
    TextView tvInstorageType;
    LinearLayout liInstorageType;
    /**
     * The supplier row is the only row here whose clicks go to the presenter.
     */
    LinearLayout liSuppliers;
    Button btConfirm;
    RecyclerView rlGoodsList;
    ImageView ivInitializePosition;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private LinearLayout llOwnerName;
    private TextView tvGoodsAmount;
    private LinearLayout layoutBtn;
    private LinearLayout llLogsticNo;
    private LinearLayout llLogisticsCompany;
    private LinearLayout llRemarks;
    /**
     * Logistics number, remarks and postage are ScanEditText here, and their getters return that
     * type rather than EditText.
     */
    ScanEditText etLogsticNo;
    ScanEditText etRemarks;
    TextView tvLogisticsCompany;
    private ImageView ivShow;
    private ImageView ivHide;
    private ImageView ivLogisticsCompanyMore;
    private LinearLayout llPostage;
    ScanEditText etPostage;
    /**
     * Reason row, text field and select icon are bound but get no listener in this class.
     */
    private LinearLayout liInReason;
    private EditText etInReason;
    private ImageView ivReasonSelect;
    /**
     * Bound from the ids searchIv and scanIv, and reached only through getSearchView and
     * getScanTagView.
     */
    private ImageView searchIv;
    private ImageView scanTagIv;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_receivegoods_withoutorder;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_receive_goods_by_purchase));
        // Registered before any bindView call. The lambda reads presenter only when tapped, so it
        // uses whatever presenter holds then, and it hands the tapped button view to showPopView.
        addRightButton(R.mipmap.common_ic_menu, view -> ((ReceiveGoodsByPurchaseOrderPresenter) presenter).showPopView(view));
        scanEditText = bindView(R.id.edt_goods_barcode);
        liInstorageType = bindView(R.id.li_instorage_type);
        liSuppliers = bindView(R.id.li_suppliers);
        tvSuppliersName = bindView(R.id.tv_suppliers_name);
        tvInStoragePosition = bindView(R.id.tv_in_storage_position);
        tvInstorageType = bindView(R.id.tv_instorage_type);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);
        ivInitializePosition = bindView(R.id.iv_initialize_position);
        layoutOwner = bindView(R.id.layout_owner);
        tvOwnerName = bindView(R.id.tv_owner_name);
        llOwnerName = bindView(R.id.ll_owner_name);
        tvGoodsAmount = bindView(R.id.tv_goods_amount);
        layoutBtn = bindView(R.id.layout_btn);
        llLogsticNo = bindView(R.id.ll_logstic_no);
        llLogisticsCompany = bindView(R.id.ll_logistics_company);
        llRemarks = bindView(R.id.ll_remarks);
        etLogsticNo = bindView(R.id.et_logstic_no);
        etRemarks = bindView(R.id.et_remarks);
        tvLogisticsCompany = bindView(R.id.tv_logistics_company);
        ivShow = bindView(R.id.iv_show);
        ivHide = bindView(R.id.iv_hide);
        ivLogisticsCompanyMore = bindView(R.id.iv_logistics_company_more);
        llPostage = bindView(R.id.ll_postage);
        etPostage = bindView(R.id.et_postage);
        liInReason = bindView(R.id.li_in_reason);
        etInReason = bindView(R.id.et_in_reason);
        ivReasonSelect = bindView(R.id.iv_reason_select);
        searchIv = bindView(R.id.searchIv);
        scanTagIv = bindView(R.id.scanIv);

        // Only these three views get the presenter as their click listener. presenter is read now,
        // so it must already be a ReceiveGoodsByPurchaseOrderPresenter or the cast throws
        // ClassCastException.
        liSuppliers.setOnClickListener((ReceiveGoodsByPurchaseOrderPresenter) presenter);
        btConfirm.setOnClickListener((ReceiveGoodsByPurchaseOrderPresenter) presenter);
        ivInitializePosition.setOnClickListener((ReceiveGoodsByPurchaseOrderPresenter) presenter);

        // Hiding both pull-down arrows leaves the in-storage type and owner rows with no drop-down
        // icon.
        bindView(R.id.iv_instorage_type).setVisibility(View.GONE);
        bindView(R.id.iv_owner_pull).setVisibility(View.GONE);
        // Local only: the supplier tag is given the supplier label once and is not kept in a field
        // or exposed by a getter.
        TextView tvSuppliersTag = bindView(R.id.tv_suppliers_tag);
        tvSuppliersTag.setText(Util.getString(R.string.common_supplier));
    }

    /**
     * Builds a new presenter on every call, and the casts in init rely on the presenter field
     * holding this type.
     */
    @Override
    public ReceiveGoodsByPurchaseOrderPresenter getPresenter() {
        return new ReceiveGoodsByPurchaseOrderPresenter();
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
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public TextView getInStorageTypeTxt() {
        return tvInstorageType;
    }

    @Override
    public TextView getInPositionTxt() {
        return tvInStoragePosition;
    }

    @Override
    public TextView getSupplierTxt() {
        return tvSuppliersName;
    }

    /**
     * Returns the in-storage type row, the same view that liInstorageType holds.
     */
    @Override
    public LinearLayout getPositionLi() {
        return liInstorageType;
    }

    @Override
    public LinearLayout getSupplierLi() {
        return liSuppliers;
    }

    /**
     * The same icon that init wires to the presenter's click handling.
     */
    @Override
    public ImageView getInitializePositionImg() {
        return ivInitializePosition;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public LinearLayout getLlOwnerName() {
        return llOwnerName;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }

    /**
     * Button area bound from layout_btn. This class changes nothing about it, so any visibility
     * change comes from the getter's user.
     */
    @Override
    public LinearLayout getLayoutBtn() {
        return layoutBtn;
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
    public ScanEditText getEtLogsticNo() {
        return etLogsticNo;
    }

    @Override
    public TextView getTvLogisticsCompany() {
        return tvLogisticsCompany;
    }

    @Override
    public ScanEditText getEtRemarks() {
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
    public LinearLayout getLlPostage() {
        return llPostage;
    }

    @Override
    public ScanEditText getEtPostage() {
        return etPostage;
    }

    /**
     * The reason input is a plain EditText, unlike the ScanEditText inputs above.
     */
    @Override
    public EditText getInReasonEdt() {
        return etInReason;
    }

    @Override
    public LinearLayout getInReasonLi() {
        return liInReason;
    }

    @Override
    public ImageView getReasonSelectView() {
        return ivReasonSelect;
    }

    /**
     * Null before init, like every getter here, because the fields are only filled by bindView
     * there.
     */
    @Override
    public ImageView getSearchView() {
        return searchIv;
    }

    @Override
    public ImageView getScanTagView() {
        return scanTagIv;
    }
}
