/*
 * Hosts the pre-receipt goods detail screen, which holds no logic of its own: `init` binds each
 * widget and routes four click targets to the presenter. The presenter built by `getPresenter`
 * then reads and updates the screen only through the `ReceiveGoodsView` getters. Some sections
 * start hidden and are left for the presenter to reveal. Several getters return null because this
 * screen has no such widget, so code shared through `ReceiveGoodsView` has to check those results
 * before use.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceivedGoodsDetailPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceivedGoodsDetailActivity extends BaseActivity implements ReceiveGoodsView {
    /**
     * Barcode input; its hint comes from a string resource in `init`, and the presenter reaches it
     * through `getScanEdit`.
     */
    private ScanEditText scanEditText;
    private TextView tvGoodsCount;
    private TextView tvInStorageOrder;
    private TextView tvInPositionName;
    private TextView tvUninnerCount;
    private TextView tvStorageOrderTag;
    private Button btConfirm;
    private RecyclerView rlGoodsList;
    private LinearLayout llContent;
    private FrameLayout flReceiptInformation;
    private LinearLayout llLogsticNo;
    private LinearLayout llLogisticsCompany;
    private LinearLayout llRemarks;
    private EditText etLogsticNo;
    private TextView tvLogisticsCompany;
    private EditText etRemarks;
    private ImageView ivShow;
    private ImageView ivHide;
    private ImageView ivLogisticsCompanyMore;
    private TextView batchSetCount;
    /**
     * Private and never assigned in this class, so `getMenueitem` always returns null here.
     */
    private View menuView;
    private LinearLayout llPostage;
    private ScanEditText etPostage;
    private LinearLayout layoutReceived;
    private TextView tvReceivedSkuCount;
    private TextView tvReceivedTotalCount;

    @Override
    public int renderUi() {
        return R.layout.location_activity_received_goods_detail;
    }

    /**
     * Every field read by the getters below is assigned here, so a getter called before `init`
     * returns null.
     */
    public void init() {
        setTitleText("预收货清单");
        scanEditText = bindView(R.id.edt_goods_barcode);
        // The two reset labels stay local because nothing but their click listener needs them
        // after setup.
        TextView tvResetOrderPosition = bindView(R.id.tv_reset_order_position);
        TextView tvResetInPosition = bindView(R.id.tv_reset_in_position);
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
        // Made visible here, before the presenter is attached as its listener, so the batch-count
        // action can be used on this screen.
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = bindView(R.id.ll_postage);
        etPostage = bindView(R.id.et_postage);
        layoutReceived = bindView(R.id.layoutReceived);
        tvReceivedSkuCount = bindView(R.id.tv_received_sku_count);
        tvReceivedTotalCount = bindView(R.id.tv_received_total_count);
        // One listener, the presenter, serves all four views, so it must tell them apart by the
        // clicked view; this compiles only because the presenter is a `View.OnClickListener`.
        tvResetInPosition.setOnClickListener(presenter);
        tvResetOrderPosition.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);

        // The position block is hidden without keeping a reference, since no getter exposes it.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        scanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode));
        // The content panel and goods count start hidden; the presenter can show them again
        // through `getLiLayoutContent` and `getGoodsCount`.
        llContent.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
        setSwipeBackEnable(false);
    }

    /**
     * Builds a new presenter on every call, so two calls give two separate instances with no
     * shared state.
     */
    @Override
    public ReceivedGoodsDetailPresenter getPresenter() {
        return new ReceivedGoodsDetailPresenter();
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

    /**
     * Null because this screen has no quality-check checkbox.
     */
    @Override
    public CheckBox getCbQcOkNg() {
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
    public TextView getReceivedTotalCount() {
        return tvReceivedTotalCount;
    }

    /**
     * Null, like the four getters that follow, because this layout has no warehouse picker,
     * received-detail text or pull-down icon.
     */
    @Override
    public LinearLayout getLlWarehouse() {
        return null;
    }

    @Override
    public TextView getTvWarehouse() {
        return null;
    }

    @Override
    public ImageView getWarehouseIvPullDown() {
        return null;
    }

    @Override
    public TextView getReceivedDetail() {
        return null;
    }

    @Override
    public ImageView getIvPullDown() {
        return null;
    }
}
