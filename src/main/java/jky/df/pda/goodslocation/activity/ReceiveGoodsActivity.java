/*
 * Backs the receive-goods-by-order screen: BaseActivity calls renderUi and init, init binds the
 * layout's views, and the ReceiveGoodsPresenter reaches them through the ReceiveGoodsView getters.
 * Clicks from five views and from the title-bar menu button go to the presenter. Besides the
 * receipt-information views it shares with the boxing screen, this screen binds a received-summary
 * block and a warehouse picker row. The view fields are the only state, all assigned in init, so
 * getters called before init return null.
 */
package jky.df.pda.goodslocation.activity;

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

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceiveGoodsPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * ARouter registers this activity under this path string for path-based navigation.
 */
@Route(path = "/goods/receivegoods")
public class ReceiveGoodsActivity extends BaseActivity implements ReceiveGoodsView {
    private ScanEditText scanEditText, etPostage;
    private Button btConfirm;
    private RecyclerView rlGoodsList;
    private TextView tvInStorageOrder, tvInPositionName, tvGoodsCount;
    private TextView tvUninnerCount, tvStorageOrderTag;
    private LinearLayout llContent, llLogsticNo, llLogisticsCompany, llRemarks, llPostage;
    private FrameLayout flReceiptInformation;
    private EditText etLogsticNo, etRemarks;
    private TextView tvLogisticsCompany;
    private ImageView ivShow, ivHide, ivLogisticsCompanyMore;
    private TextView batchSetCount;
    private View menuView;
    /**
     * The received-summary block and the warehouse row, with its text and arrow, are specific to
     * this screen and have no counterpart on the boxing screen.
     */
    private LinearLayout layoutReceived, llWarehouse;
    private TextView tvReceivedSkuCount, tvReceivedDetail, tvWarehouse;
    private ImageView ivWarehouseMore;
    
    @Override
    public int renderUi() {
        return R.layout.location_activity_receivegoods;
    }
    
    @Override
    public void init() {
        // The title comes from this module's string resources, not the common receive-and-boxing
        // string.
        setTitleText(df.jky.pda.common.util.Util.getString(R.string.location_receive_goods_by_order_title));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        TextView tvScanConfirmSiteText = (TextView) bindView(R.id.tv_reset_order_position);
        TextView tvResetInPositionText = (TextView) bindView(R.id.tv_reset_in_position);
        tvGoodsCount = (TextView) bindView(R.id.tv_goods_count);
        tvInStorageOrder = (TextView) bindView(R.id.tv_in_storage_order);
        tvInPositionName = (TextView) bindView(R.id.tv_in_position_name);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        rlGoodsList = (RecyclerView) bindView(R.id.rl_goods_list);
        tvUninnerCount = (TextView) bindView(R.id.tv_uninner_count);
        tvStorageOrderTag = (TextView) bindView(R.id.tv_storage_order_tag);

        llContent = (LinearLayout) bindView(R.id.ll_content);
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
        // Forces the batch-set-count label visible, whatever its default visibility in the layout.
        batchSetCount = (TextView) bindView(R.id.batchSetCount);
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = (LinearLayout) bindView(R.id.ll_postage);
        etPostage = (ScanEditText) bindView(R.id.et_postage);
        layoutReceived = (LinearLayout) bindView(R.id.layoutReceived);
        tvReceivedSkuCount = (TextView) bindView(R.id.tv_received_sku_count);
        tvReceivedDetail = (TextView) bindView(R.id.tv_received_detail);

        llWarehouse = (LinearLayout) bindView(R.id.ll_warehouse);
        tvWarehouse = (TextView) bindView(R.id.tv_warehouse);
        ivWarehouseMore = (ImageView) bindView(R.id.iv_warehouse_more);

        // One presenter object is the listener for five views, including the received-detail
        // label, so it has to tell the clicks apart by the view it receives.
        tvResetInPositionText.setOnClickListener(presenter);
        tvScanConfirmSiteText.setOnClickListener(presenter);
        tvReceivedDetail.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);

        // The position block and the order content start hidden; the getters let the presenter
        // change that later.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint is the scan string, then BoxUtil's box text, then a slash and the serial-number
        // string, so parts "S", "B" and "N" read "SB/N".
        scanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode)
                + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        llContent.setVisibility(View.GONE);
        // The cast holds only because getPresenter returns a ReceiveGoodsPresenter.
        menuView = addRightButton(R.mipmap.common_ic_menu,
                v -> ((ReceiveGoodsPresenter) presenter).showPopView());
        // Unlike the boxing screen, the menu button is hidden as soon as it is created; it is
        // reachable only through getMenueitem.
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }
    
    @Override
    public ReceiveGoodsPresenter getPresenter() {
        // Each call builds a new presenter instance.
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
    public CheckBox getCbQcOkNg() {
        // No QC checkbox is bound here, so this returns null and callers must handle null.
        return null;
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
    public TextView getReceivedTotalCount() {
        // No received-total view is bound here, so this returns null; the received SKU count comes
        // from getReceivedSkuCount instead.
        return null;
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
    public ImageView getIvPullDown() {
        // Returns null, while the warehouse arrow is exposed separately by getWarehouseIvPullDown,
        // so callers must not confuse the two.
        return null;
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
    public LinearLayout getLayoutReceived() {
        return layoutReceived;
    }
    
    @Override
    public TextView getReceivedSkuCount() {
        return tvReceivedSkuCount;
    }
    
    @Override
    public TextView getReceivedDetail() {
        // The view returned here also has the presenter as its click listener, set in init.
        return tvReceivedDetail;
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
        // Returns the warehouse row's arrow icon, bound in init from iv_warehouse_more.
        return ivWarehouseMore;
    }
}
