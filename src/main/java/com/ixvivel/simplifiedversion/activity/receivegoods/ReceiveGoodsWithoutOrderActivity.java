/*
 * Shows the receive-goods-without-order screen, which is opened through the router path in its
 * annotation, and serves as the view for ReceiveGoodsWithoutOrderPresenter. init binds the widgets
 * of the layout named by renderUi. It then sends clicks on the supplier row, in-storage-type row,
 * confirm button and initialize-position icon to the presenter. The presenter reads and drives the
 * rest of the screen only through the ReceiveGoodsWithoutOrderView getters. Each getter returns
 * the reference that init stored, or null if it is called before init.
 */
package com.ixvivel.simplifiedversion.activity.receivegoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.receivegoods.ReceiveGoodsWithoutOrderPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 无单收货
 */
@FuncActivity
@Route(path = "/sv/receivegoods_withoutorder")
public class ReceiveGoodsWithoutOrderActivity extends BaseActivity implements ReceiveGoodsWithoutOrderView {

    /**
     * Only init assigns these widget references, so all of them are null until it runs. The
     * getters hand these same objects to the presenter, so a renamed layout id must be changed in
     * init too.
     */
    ScanEditText scanEditText;
    LinearLayout liSuppliers;
    LinearLayout liInstorageType;
    TextView tvSuppliersName;
    Button btConfirm;
    TextView tvInStoragePosition, tvInstorageType;
    RecyclerView rlGoodsList;
    private LinearLayout llLogsticNo;
    private LinearLayout llLogisticsCompany;
    private LinearLayout llRemarks;
    ScanEditText etLogsticNo;
    TextView tvLogisticsCompany;
    ScanEditText etRemarks;
    private ImageView ivShow;
    private ImageView ivHide;
    ScanEditText etPostage;
    private LinearLayout llPostage;
    private ImageView ivLogisticsCompanyMore;
    ImageView ivInitializePosition;
    private TextView tvGoodsAmount;
    private LinearLayout llOwnerName;
    private TextView tvOwnerName;
    private LinearLayout layoutOwner;

    /**
     * The reason row, its text field and its selector icon get no listener in this class. The
     * presenter reaches them through getInReasonLi, getInReasonEdt and getReasonSelectView.
     */
    private LinearLayout liInReason;
    private EditText etInReason;
    private ImageView ivReasonSelect;

    private LinearLayout layoutBtn;

    /**
     * The search and scan-tag icons are exposed only through getSearchView and getScanTagView.
     */
    private ImageView searchIv;
    private ImageView scanTagIv;

    /**
     * init binds against this layout resource, so every id it looks up must be declared there.
     */
    @Override
    public int renderUi() {
        return R.layout.sv_activity_receivegoods_withoutorder;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_receivegoods_withoutorder_title));
        // The menu button passes the tapped view to the presenter's popup. The cast works only
        // while the inherited presenter field holds a ReceiveGoodsWithoutOrderPresenter.
        addRightButton(R.mipmap.common_ic_menu, view -> ((ReceiveGoodsWithoutOrderPresenter) presenter).showPopView(view));

        // Each widget field is assigned here and nowhere else in this class, after the title bar
        // has been set up.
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


        // Only these four views send clicks to the presenter, so the presenter must be a
        // View.OnClickListener. The same inherited presenter instance also receives the
        // menu-button callback above.
        liSuppliers.setOnClickListener(presenter);
        liInstorageType.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        ivInitializePosition.setOnClickListener(presenter);
    }

    /**
     * Each call builds a new presenter. The cast in init and the click listeners rely on the
     * inherited presenter field holding an instance of this type.
     */
    @Override
    public ReceiveGoodsWithoutOrderPresenter getPresenter() {
        return new ReceiveGoodsWithoutOrderPresenter();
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
     * Returns the in-storage-type row, the same view whose clicks init registers with the
     * presenter.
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
     * Returns the same icon whose clicks init sends to the presenter.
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

    @Override
    public LinearLayout getLayoutBtn() {
        return layoutBtn;
    }

    /**
     * The logistics number, company, remarks and postage views get no listener in this class. They
     * are passed to the presenter exactly as bound.
     */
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

    /**
     * Returns the show and hide icons as bound. Nothing in this class sets which one is visible.
     */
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

    @Override
    public ImageView getSearchView() {
        return searchIv;
    }

    @Override
    public ImageView getScanTagView() {
        return scanTagIv;
    }
}
