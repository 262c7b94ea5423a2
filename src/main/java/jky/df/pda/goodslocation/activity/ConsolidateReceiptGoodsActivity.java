/*
 * Runs the consolidated-receipt scanning screen. It inflates the shared receive-goods layout,
 * binds its widgets in init and exposes them through the ReceiveGoodsView getters, so the
 * presenter can read and update the screen without holding view ids. Taps go one way, to the
 * presenter. The two reset-position texts, the confirm button and the batch-count text all use the
 * presenter as their click listener, and the menu button calls
 * ConsolidateReceiptGoodsPresenter.showPopView. Every getter returns a field that is assigned only
 * in init, so it yields null before init has run. Three getters always return null because this
 * screen never binds those widgets.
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
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ConsolidateReceiptGoodsPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * ARouter path that opens this screen; the quality-check variant registers the same path with
 * "/qualitycheck" appended.
 */
@Route(path = "/goods/consolidate_receipt_goods")
public class ConsolidateReceiptGoodsActivity extends BaseActivity implements ReceiveGoodsView {

    /**
     * Scan input returned by getScanEdit; init sets its hint to describe the accepted barcodes.
     */
    private ScanEditText scanEditText;
    //扫描框组件
    private Button btConfirm;
    //确定按钮组件
    private RecyclerView rlGoodsList;
    /**
     * Bound in init and handed out by getInStorageTxt, getInPositionTxt, getGoodsCount and
     * getUninnerCountTxt; tvGoodsCount starts hidden.
     */
    private TextView tvInStorageOrder, tvInPositionName, tvGoodsCount, tvUninnerCount;
    private TextView tvStorageOrderTag;
    private LinearLayout llContent;//布局内容
    private FrameLayout flReceiptInformation;//收货信息
    private TextView tvLogisticsCompany;//物流公司
    private LinearLayout llLogsticNo;//物流单号
    private LinearLayout llLogisticsCompany;//物流公司
    private LinearLayout llRemarks;//备注
    private EditText etLogsticNo;//物流单编辑框
    private EditText etRemarks;//备注编辑框
    private ImageView ivShow;//图像显示
    private ImageView ivHide;//图像隐藏
    private ImageView ivLogisticsCompanyMore;//物流公司
    private TextView batchSetCount;//批量设置收货数量
    private LinearLayout llPostage;//邮费布局
    private ScanEditText etPostage;//邮费
    private LinearLayout layoutReceived;//收货信息布局
    private TextView tvReceivedSkuCount;//收货sku数量
    private TextView tvReceivedDetail;//收货信息详情按钮
    private LinearLayout llWarehouse;//仓库布局
    private TextView tvWarehouse;//仓库
    private ImageView ivWarehouseMore;//仓库更多
    /**
     * Title-bar button created by addRightButton in init and hidden at once; getMenueitem hands it
     * out so other code can show it later.
     */
    private View menuView;

    @Override
    public int renderUi() {
        // The same layout as the quality-check screen, so every id bound in init is looked up in
        // this shared file.
        return R.layout.location_activity_receivegoods;
    }

    @Override
    public void init() {
        // Uses the same title string as ConsolidatedReceiptActivity.
        setTitleText(Util.getString(R.string.common_consolidated_receipt));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        // Kept as locals because they are needed only to attach the click listener and have no
        // getter.
        TextView tvOrderPosition = (TextView) bindView(R.id.tv_reset_order_position);
        TextView tvInPosition = (TextView) bindView(R.id.tv_reset_in_position);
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
        batchSetCount = (TextView) bindView(R.id.batchSetCount);
        // Forced visible here, so the batch quantity setter is always shown on this screen,
        // whatever the layout's default is.
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = (LinearLayout) bindView(R.id.ll_postage);
        etPostage = (ScanEditText) bindView(R.id.et_postage);
        layoutReceived = (LinearLayout) bindView(R.id.layoutReceived);
        tvReceivedSkuCount = (TextView) bindView(R.id.tv_received_sku_count);
        tvReceivedDetail = (TextView) bindView(R.id.tv_received_detail);
        llWarehouse = (LinearLayout) bindView(R.id.ll_warehouse);
        tvWarehouse = (TextView) bindView(R.id.tv_warehouse);
        ivWarehouseMore = (ImageView) bindView(R.id.iv_warehouse_more);
        // One presenter handles all four click sources, so it must tell them apart by the clicked
        // view; taps reach it only if presenter is already set when init runs.
        tvInPosition.setOnClickListener(presenter);
        tvOrderPosition.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);
        // Hidden without keeping a reference, so nothing in this class can show the position block
        // again.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint is built at runtime from four parts: the scan text, the box wording from
        // BoxUtil, a slash, and the serial-number text.
        scanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        // Content starts hidden; getLiLayoutContent gives the presenter the view to reveal.
        llContent.setVisibility(View.GONE);
        // The cast is what gives access to showPopView; it throws ClassCastException if presenter
        // holds any other type.
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> {
            // The popup opens only when OnClickUtils.isFirstClick() returns true; other taps do
            // nothing.
            if (OnClickUtils.isFirstClick()) {
                ((ConsolidateReceiptGoodsPresenter) presenter).showPopView();
            }
        });
        // The menu and the goods count both start hidden; the presenter can show them again
        // through getMenueitem and getGoodsCount.
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }

    @Override
    public ConsolidateReceiptGoodsPresenter getPresenter() {
        // Builds a new presenter on each call, so repeated calls do not share state.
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
    public CheckBox getCbQcOkNg() {
        // This screen never binds the quality-check checkbox, so this returns null and callers
        // through ReceiveGoodsView must handle that.
        return null;
    }

    @Override
    public ImageView getIvPullDown() {
        // Null for the same reason: the pull-down icon is not bound on this screen.
        return null;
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
    public LinearLayout getLayoutReceived() {
        // Bound here, while the quality-check screen returns null for the same widget, so
        // presenter code must cope with both.
        return layoutReceived;
    }

    @Override
    public TextView getReceivedSkuCount() {
        return tvReceivedSkuCount;
    }

    @Override
    public TextView getReceivedTotalCount() {
        // Always null; no total-count view is bound here, unlike the received SKU count.
        return null;
    }

    @Override
    public TextView getReceivedDetail() {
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
        // Returns the warehouse "more" icon under the pull-down name the interface uses.
        return ivWarehouseMore;
    }
}
