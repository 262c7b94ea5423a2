/*
 * Screen for receiving goods against a purchase order. It uses the same layout as the
 * without-order receive screen and exposes its views through ReceiveGoodsWithoutOrderView.
 * renderUi names the layout. init binds every view into the fields and sends clicks on the
 * supplier row, the confirm button and the position-reset text to the shared presenter.
 * getPresenter supplies a ReceiveGoodsByPurchaseOrderPresenter, which reaches the widgets only
 * through the getters; these return the fields set in init and so give null if called earlier.
 * Unlike the without-order screen, this one hides two views, gives the in-storage-type row no
 * listener, relabels the supplier tag and records a user action.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceiveGoodsByPurchaseOrderPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

@FuncActivity
@Route(path = "/goods/receivegoods_by_purchase")
public class ReceiveGoodsByPurchaseOrderActivity extends BaseActivity implements ReceiveGoodsWithoutOrderView {

    /**
     * Barcode scan input, handed to the presenter through getScanEdit.
     */
    private ScanEditText scanEditText;

    private LinearLayout liInstorageType;  //正品 残次品
    private LinearLayout liSuppliers;      //供应商
    private TextView tvSuppliersName;      //供应商名称
    private TextView tvInStoragePosition;  //入库地点
    private TextView tvInstorageType;      //入库类型

    private Button btConfirm;             //入库
    /**
     * A TextView, not an image, bound from iv_initialize_position; init routes its clicks to the
     * presenter.
     */
    private TextView ivInitializePosition;  //入库地点初始化

    private RecyclerView rlGoodsList;       //商品列表

    private LinearLayout layoutOwner;       //货主显示对象
    private TextView tvOwnerName;           //货主信息
    private LinearLayout llOwnerName;   //货主信息布局

    private TextView tvGoodsAmount;         //商品数量
    private LinearLayout layoutBtn;         //入库按钮布局

    private TextView tvLogisticsCompany;    //物流公司

    private LinearLayout llLogsticNo;       //物流单号布局
    private LinearLayout llLogisticsCompany;//物流公司布局
    private LinearLayout llRemarks;         //备注布局
    private ScanEditText etLogsticNo;       //物流单号

    private ScanEditText etRemarks;         //备注
    private ImageView ivShow;               //显示物流信息布局
    private ImageView ivHide;               //隐藏物流信息布局
    private ImageView ivLogisticsCompanyMore;//更多物流公司按钮

    private LinearLayout llPostage;   //运费
    private ScanEditText etPostage;   //运费输入

    private LinearLayout liInReason;     //入库原因布局
    private EditText etInReason;              //入库原因
    private ImageView ivReasonSelect;   //入库原因下拉

    /**
     * searchIv and scanTagIv get no listeners in this activity; they are only handed out by
     * getSearchView and getScanTagView.
     */
    private ImageView searchIv;
    private ImageView scanTagIv;

    /**
     * ReceiveGoodsWithoutOrderActivity returns this same layout resource, so any id change here
     * affects both screens.
     */
    @Override
    public int renderUi() {
        return R.layout.location_activity_receivegoods_withoutorder;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_receive_goods_by_purchase));
        // The tapped view is forwarded to showPopView. The cast holds only while presenter is a
        // ReceiveGoodsByPurchaseOrderPresenter, the type getPresenter creates.
        addRightButton(R.mipmap.common_ic_menu,
                view -> ((ReceiveGoodsByPurchaseOrderPresenter) presenter).showPopView(view));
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

        // Listeners are attached after the binds above, because the fields are null until bound.
        // One presenter handles all three views and receives the clicked view to tell them apart.
        liSuppliers.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        ivInitializePosition.setOnClickListener(presenter);

        // Hides the iv_instorage_type and iv_owner_pull views without keeping them. Unlike the
        // without-order screen, liInstorageType gets no click listener here.
        bindView(R.id.iv_instorage_type).setVisibility(View.GONE);
        bindView(R.id.iv_owner_pull).setVisibility(View.GONE);

        // Rewrites the shared layout's supplier tag with the common_supplier string. The view is
        // kept local because nothing else in the class needs it.
        TextView tvSuppliersTag = bindView(R.id.tv_suppliers_tag);
        tvSuppliersTag.setText(Util.getString(R.string.common_supplier));

        // Records RECEIVE_GOODS_BY_PURCHASE each time init runs; the without-order screen records
        // no action.
        UserEventManager.getInstance().saveUserAction(UserAction.RECEIVE_GOODS_BY_PURCHASE);

    }

    /**
     * Builds a new presenter on each call; the menu lambda's cast expects the presenter field to
     * hold this type.
     */
    @Override
    public ReceiveGoodsByPurchaseOrderPresenter getPresenter() {
        return new ReceiveGoodsByPurchaseOrderPresenter();
    }

    /**
     * The getters from here on return the fields filled in init, unchanged.
     */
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
     * Returns liInstorageType, the row bound from li_instorage_type; no separate position row is
     * bound.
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
     * Returns the TextView bound from iv_initialize_position, whose clicks init already routes to
     * the presenter.
     */
    @Override
    public TextView getInitializePositionImg() {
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
     * This activity only binds the in-reason views and attaches nothing to them.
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
     * Returns searchIv as bound, with no listener attached in init.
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
