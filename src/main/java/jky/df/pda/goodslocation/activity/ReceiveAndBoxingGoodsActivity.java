/*
 * Backs the receive-and-boxing screen: it inflates one layout, binds its views in init, and hands
 * each view to the ReceiveAndBoxingGoodsPresenter through the ReceiveAndBoxingGoodsView getters.
 * Control runs from BaseActivity, which calls renderUi and init, to the presenter, which receives
 * clicks from four views and from the title-bar menu button. The activity holds no data of its
 * own. Its view fields are the shared state, and the presenter reads and changes them through the
 * getters, so init has to run before any getter gives a usable view.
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

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceiveAndBoxingGoodsPresenter;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * ARouter registers this activity under this path string, so navigation by path opens this screen.
 */
@Route(path = "/goods/receive_and_boxing_goods")
public class ReceiveAndBoxingGoodsActivity extends BaseActivity implements ReceiveAndBoxingGoodsView {
    /**
     * Every view field is assigned only in init, so any getter called before init returns null.
     */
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
    private TextView batchSetCount, tvBoxsCount, tvBoxsDetail;
    private LinearLayout layoutBox;
    /**
     * Holds the title-bar button that addRightButton creates; getMenueitem exposes it.
     */
    private View menuView;
    
    @Override
    public int renderUi() {
        // Supplies the layout resource; each id that init passes to bindView is looked up in this
        // layout.
        return R.layout.location_activity_receive_boxing_goods;
    }
    
    @Override
    public void init() {
        setTitleText(df.jky.pda.common.util.Util.getString(R.string.common_receive_and_boxing));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        // Both labels stay as locals because their only use in this class is to forward clicks to
        // the presenter.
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
        batchSetCount = (TextView) bindView(R.id.batchSetCount);
        // Forces the batch-set-count label visible, whatever its default visibility in the layout.
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = (LinearLayout) bindView(R.id.ll_postage);
        etPostage = (ScanEditText) bindView(R.id.et_postage);

        tvBoxsCount = (TextView) bindView(R.id.tv_boxs_count);
        tvBoxsDetail = (TextView) bindView(R.id.tv_boxs_detail);
        layoutBox = (LinearLayout) bindView(R.id.layoutBox);

        // A single presenter object is the click listener for four views, so it has to tell the
        // clicks apart by the view it receives.
        tvResetInPositionText.setOnClickListener(presenter);
        tvScanConfirmSiteText.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);
        
        // The hint joins two localized strings with a slash, so strings "A" and "B" show as "A/B".
        scanEditText.setHint(Util.getString(R.string.common_receive_scan_goods) + "/" + Util
                .getString(R.string.util_serial_no));
        // The order content block, the position block and the goods count all start hidden; the
        // getters give the presenter the views it needs to change that later.
        llContent.setVisibility(View.GONE);
        bindView(R.id.li_position_content).setVisibility(View.GONE);
        // The cast holds only because getPresenter returns a ReceiveAndBoxingGoodsPresenter;
        // returning another presenter type there would make a menu tap throw ClassCastException.
        menuView = addRightButton(R.mipmap.common_ic_menu,
                v -> ((ReceiveAndBoxingGoodsPresenter) presenter).showPopView());
        tvGoodsCount.setVisibility(View.GONE);
    }
    
    @Override
    public ReceiveAndBoxingGoodsPresenter getPresenter() {
        // Each call builds a new presenter instance; it keeps no cached one.
        return new ReceiveAndBoxingGoodsPresenter();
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
        // No QC checkbox is bound on this screen, so this returns null and callers must handle
        // null.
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
        // No pull-down icon is bound on this screen, so this returns null and callers must handle
        // null.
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
    public TextView getBoxingCountTxt() {
        return tvBoxsCount;
    }
    
    @Override
    public LinearLayout getLayoutBoxing() {
        return layoutBox;
    }
    
    /**
     * Returns the box-detail TextView despite the method name; it is not a CheckBox.
     */
    @Override
    public TextView getCheckBoxs() {
        return tvBoxsDetail;
    }
}
