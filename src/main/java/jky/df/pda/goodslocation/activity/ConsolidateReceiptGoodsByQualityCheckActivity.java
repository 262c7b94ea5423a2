/*
 * Runs the receive-by-order screen with a quality-check switch. It shares the receive-goods layout
 * and binding pattern with ConsolidateReceiptGoodsActivity, but it also binds and shows the QC
 * checkbox and the pull-down icon. It leaves the received-summary widgets unbound, so their four
 * getters always return null. Clicks on the reset texts, the confirm button and the batch-count
 * text go to the presenter as click listener. The menu button calls
 * ConsolidateReceiptGoodsByQualityCheckPresenter.showPopView. The fields are assigned only in
 * init, so the getters return null until init has run.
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
import jky.df.pda.goodslocation.presenter.ConsolidateReceiptGoodsByQualityCheckPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * A separate ARouter path built from the plain consolidate-receipt path plus "/qualitycheck", so
 * both screens can be opened independently.
 */
@Route(path = "/goods/consolidate_receipt_goods/qualitycheck")
public class ConsolidateReceiptGoodsByQualityCheckActivity extends BaseActivity implements ReceiveGoodsView {

    private ScanEditText scanEditText;
    //扫描框组件
    private Button btConfirm;
    //确定按钮组件
    private RecyclerView rlGoodsList;
    /**
     * Bound in init; tvGoodsCount is hidden right after binding, and its getter lets the presenter
     * show it again.
     */
    private TextView tvInStorageOrder, tvInPositionName, tvGoodsCount, tvUninnerCount;
    /**
     * QC checkbox bound to cb_qc_okNG and made visible in init; getCbQcOkNg returns it, where the
     * plain screen returns null.
     */
    private CheckBox cbqcokng;
    /**
     * Pull-down icon that only this variant binds; getIvPullDown exposes it.
     */
    private ImageView ivPullDown;
    private TextView tvStorageOrderTag;
    private LinearLayout llcontent;//布局内容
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
    private LinearLayout llWarehouse;//仓库布局
    private TextView tvWarehouse;//仓库
    private ImageView ivWarehouseMore;//仓库更多

    @Override
    public int renderUi() {
        return R.layout.location_activity_receivegoods;
    }

    @Override
    public void init() {
        // Uses the receive-by-order title instead of the consolidated-receipt title, though the
        // layout and route prefix match the plain screen.
        setTitleText(Util.getString(R.string.location_receive_goods_by_order_title));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        TextView tvOrderPosition = (TextView) bindView(R.id.tv_reset_order_position);
        // Locals only: they are needed just to receive the presenter as click listener.
        TextView tvInPosition = (TextView) bindView(R.id.tv_reset_in_position);
        tvGoodsCount = (TextView) bindView(R.id.tv_goods_count);
        tvInStorageOrder = (TextView) bindView(R.id.tv_in_storage_order);
        tvInPositionName = (TextView) bindView(R.id.tv_in_position_name);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        rlGoodsList = (RecyclerView) bindView(R.id.rl_goods_list);
        tvUninnerCount = (TextView) bindView(R.id.tv_uninner_count);
        cbqcokng = (CheckBox) bindView(R.id.cb_qc_okNG);
        ivPullDown = (ImageView) bindView(R.id.iv_pull_down);
        tvStorageOrderTag = (TextView) bindView(R.id.tv_storage_order_tag);
        llcontent = (LinearLayout) bindView(R.id.ll_content);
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
        // Made visible explicitly, so the batch quantity entry shows on this screen regardless of
        // the layout default.
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = (LinearLayout) bindView(R.id.ll_postage);
        etPostage = (ScanEditText) bindView(R.id.et_postage);
        llWarehouse = (LinearLayout) bindView(R.id.ll_warehouse);
        tvWarehouse = (TextView) bindView(R.id.tv_warehouse);
        ivWarehouseMore = (ImageView) bindView(R.id.iv_warehouse_more);
        // All four listeners are the same presenter object, which has to branch on the clicked
        // view; it must already be assigned when init runs.
        tvInPosition.setOnClickListener(presenter);
        tvOrderPosition.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);
        // Hidden with no field kept, so this class cannot bring the position block back.
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The hint joins the scan text, BoxUtil's box wording, a slash and the serial-number text,
        // in that order.
        scanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        // Showing the checkbox is what sets this screen apart from the plain consolidate-receipt
        // screen.
        cbqcokng.setVisibility(View.VISIBLE);
        llcontent.setVisibility(View.GONE);
        // Casting presenter reaches showPopView; the cast fails with ClassCastException unless
        // presenter is this concrete presenter type.
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> {
            // Taps open the popup only when isFirstClick returns true; all other taps are dropped.
            if (OnClickUtils.isFirstClick()) {
                ((ConsolidateReceiptGoodsByQualityCheckPresenter) presenter).showPopView();
            }
        });
        // Menu and goods count start hidden and can be revealed through getMenueitem and
        // getGoodsCount.
        menuView.setVisibility(View.GONE);
        tvGoodsCount.setVisibility(View.GONE);
    }

    @Override
    public ConsolidateReceiptGoodsByQualityCheckPresenter getPresenter() {
        // A fresh presenter on every call; nothing is cached.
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

    /**
     * Declared after the getters but assigned in init, so getMenueitem returns null before init.
     */
    private View menuView;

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
        return cbqcokng;
    }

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
        // Starts hidden by init; the presenter shows it through this getter.
        return llcontent;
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
        // The shared layout holds the received-summary views, but this screen never binds them, so
        // these getters return null and callers must check for that.
        return null;
    }

    @Override
    public TextView getReceivedSkuCount() {
        return null;
    }

    @Override
    public TextView getReceivedTotalCount() {
        return null;
    }

    @Override
    public TextView getReceivedDetail() {
        return null;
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
        // Hands out the warehouse "more" icon under the interface's pull-down name.
        return ivWarehouseMore;
    }
}
