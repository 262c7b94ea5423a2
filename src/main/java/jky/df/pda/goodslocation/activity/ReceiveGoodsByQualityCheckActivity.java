/*
 * Screen for receiving goods against an order with a quality check, exposing the
 * location_activity_receivegoods layout through ReceiveGoodsView. init binds the views and sends
 * clicks on the two reset texts, the confirm button and the batch-set text to the shared
 * presenter. It also sets the starting state: the quality-check box and batch-set text are shown,
 * while the position content, the ll_content section, the menu button and the goods count are
 * hidden. getPresenter supplies a ReceiveGoodsByQualityCheckPresenter, which works through the
 * getters. The four received-summary getters return null because this activity binds no such
 * views.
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
import jky.df.pda.goodslocation.presenter.ReceiveGoodsByQualityCheckPresenter;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

@Route(path = "/goods/receivegoods/qualitycheck")
public class ReceiveGoodsByQualityCheckActivity extends BaseActivity implements ReceiveGoodsView {

    /**
     * Barcode scan input; its hint is built in init from three strings.
     */
    private ScanEditText scanEditText;
    private TextView tvInPositionName;   //入库地点名称
    private TextView tvInStorageOrder;   //入库单号

    private RecyclerView rlGoodsList;    //商品列表

    private TextView tvGoodsCount;        //商品数量

    private Button btConfirm;             //入库
    /**
     * Menu button returned by addRightButton; it is hidden at start and exposed through
     * getMenueitem so its visibility can be changed later.
     */
    private View menuView;
    private TextView tvUninnerCount;      //待入库SKU数量
    /**
     * Quality-check OK/NG box, made visible in init and handed out by getCbQcOkNg; no listener is
     * attached here.
     */
    private CheckBox cbqcokng;
    private ImageView ivPullDown;         //下拉图标
    private TextView tvStorageOrderTag;
    private LinearLayout llcontent;         //下拉部分
    private FrameLayout flReceiptInformation;//收货信息布局
    private LinearLayout llLogsticNo;       //物流单号布局
    private LinearLayout llLogisticsCompany;//物流公司布局
    private LinearLayout llRemarks;         //备注布局
    private EditText etLogsticNo;       //物流单号

    private TextView tvLogisticsCompany;    //物流公司
    private EditText etRemarks;         //备注
    private ImageView ivShow;               //显示物流信息布局
    private ImageView ivHide;               //隐藏物流信息布局
    private ImageView ivLogisticsCompanyMore;//更多物流公司按钮
    private TextView batchSetCount;          //批量设置
    private LinearLayout llPostage;   //运费
    private ScanEditText etPostage;   //运费输入

    /**
     * The warehouse row, its text and its arrow are bound but get no listeners here; they are only
     * exposed through the warehouse getters.
     */
    private LinearLayout llWarehouse;
    private TextView tvWarehouse;
    private ImageView ivWarehouseMore;

    /**
     * This layout differs from the one used by the purchase-order and without-order screens.
     */
    @Override
    public int renderUi() {
        return R.layout.location_activity_receivegoods;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_receive_goods_by_order_title));

        scanEditText = bindView(R.id.edt_goods_barcode);
        // The two reset texts stay local because only their click routing is needed; no getter
        // exposes them.
        TextView ivResetOrderPosition = bindView(R.id.tv_reset_order_position);
        TextView ivinResetPosition = bindView(R.id.tv_reset_in_position);
        tvGoodsCount = bindView(R.id.tv_goods_count);
        tvInStorageOrder = bindView(R.id.tv_in_storage_order);
        tvInPositionName = bindView(R.id.tv_in_position_name);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);
        tvUninnerCount = bindView(R.id.tv_uninner_count);
        cbqcokng = bindView(R.id.cb_qc_okNG);
        ivPullDown = bindView(R.id.iv_pull_down);
        tvStorageOrderTag = bindView(R.id.tv_storage_order_tag);
        llcontent = bindView(R.id.ll_content);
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
        // The batch-set text is forced visible, then wired to the presenter at the listener step
        // below.
        batchSetCount.setVisibility(View.VISIBLE);
        llPostage = bindView(R.id.ll_postage);
        etPostage = bindView(R.id.et_postage);
        llWarehouse = bindView(R.id.ll_warehouse);
        tvWarehouse = bindView(R.id.tv_warehouse);
        ivWarehouseMore = bindView(R.id.iv_warehouse_more);

        // Listeners are attached only after every view above is bound. The presenter is the single
        // handler for all four views and receives the clicked one.
        ivResetOrderPosition.setOnClickListener(presenter);
        ivinResetPosition.setOnClickListener(presenter);

        btConfirm.setOnClickListener(presenter);
        batchSetCount.setOnClickListener(presenter);

        // Hidden and not stored; nothing in this class shows it again.
        bindView(R.id.li_position_content).setVisibility(View.GONE);

        // The hint is plain concatenation. With a box string "X", for example, it reads as the
        // scan-hw-or-goods-box text, then "X", then "/", then the serial-number text.
        scanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        cbqcokng.setVisibility(View.VISIBLE);
        // ll_content starts hidden. It and ivPullDown are both handed out by getters for whatever
        // toggles the section.
        llcontent.setVisibility(View.GONE);
        // Unlike the other two screens, showPopView takes no argument here. The button is hidden
        // right after it is created, so it cannot be tapped until something shows it through
        // getMenueitem.
        menuView = addRightButton(R.mipmap.common_ic_menu,
                view -> ((ReceiveGoodsByQualityCheckPresenter) presenter).showPopView());
        menuView.setVisibility(View.GONE);

        // The goods count starts hidden, although getGoodsCount still returns it.
        tvGoodsCount.setVisibility(View.GONE);
    }

    /**
     * Builds a new presenter on each call; the menu lambda's cast expects the presenter field to
     * hold this type.
     */
    @Override
    public ReceiveGoodsByQualityCheckPresenter getPresenter() {
        return new ReceiveGoodsByQualityCheckPresenter();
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
     * These four getters return null because this activity binds no received-summary views; any
     * caller using ReceiveGoodsView must check for null first.
     */
    @Override
    public LinearLayout getLayoutReceived() {
        return null;
    }

    @Override
    public TextView getReceivedDetail() {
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

    /**
     * Declared as EditText here, whereas the other two receive screens hold the same-named ids as
     * ScanEditText.
     */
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
     * Returns ivWarehouseMore, bound from iv_warehouse_more, despite the getter's different name.
     */
    @Override
    public ImageView getWarehouseIvPullDown() {
        return ivWarehouseMore;
    }
}
