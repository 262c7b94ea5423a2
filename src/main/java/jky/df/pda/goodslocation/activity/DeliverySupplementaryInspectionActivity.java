/*
 * Runs the delivery supplementary inspection screen on the outbound-check layout. init binds the
 * widgets, and the OutStoreCheckView getters hand them to a
 * DeliverySupplementaryInspectionPresenter. That presenter gets the reset, confirm and add-pack
 * clicks and opens the right-hand menu, so the inspection logic lives in the presenter. The widget
 * fields are assigned only in init. The getters therefore return null until init has run. The
 * order-mark getters always return null, because this screen binds no such views.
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

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.DeliverySupplementaryInspectionPresenter;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * 配送发货补检
 */
@Route(path = "/goods/delivery_supplementary_inspection")
public class DeliverySupplementaryInspectionActivity extends BaseActivity implements OutStoreCheckView {

    /**
     * List the presenter reaches through getList. This class sets no layout manager on it, so
     * whoever fills it must supply one before items can be laid out.
     */
    private RecyclerView goodsList;
    /**
     * tvOrderNo is both written by setOrderNo and read back by getOrderNo, so the label text is
     * the order number the presenter gets back.
     */
    private TextView tvOrderNo, tvCheckCount, tvMaterials;
    private TextView tvOrderTag;
    private ScanEditText edtGoodsBarcode;
    private Button btConfirm;
    private Button btAddPack;
    private LinearLayout layoutProgress;
    private LinearLayout llRecommondMaterials;
    private LinearLayout llPicker;
    private ProductProgressBar pbProgress;
    /**
     * Weight row, package weight input and unit label, all exposed through getters so the
     * presenter can show the row and read the entered weight.
     */
    private LinearLayout weightLayout;
    private EditText packageWeight;
    private TextView tvWeightUnit;
    /**
     * Pending-order row with the hang and take buttons, returned as a plain View by
     * getPendingOrderLayout.
     */
    private LinearLayout llPendingOrder;
    private Button btHangOrder;
    private Button btTakeOrders;
    /**
     * tvClearCount is the clear control for the inspected count, reached through
     * getInspectionedCountClearView.
     */
    private TextView tvClearCount;
    private LinearLayout llInspectionedCount;
    private TextView tvInspectionCount;
    private View layoutRefresh;
    private TextView tvPicker;

    /**
     * 客户添加备注
     */
    private TextView tvCustomerNote;
    /**
     * Row container kept apart from its text view so the whole row can be shown or hidden without
     * touching the text.
     */
    private LinearLayout llCustomerNote;
    /**
     * 客服备注
     */
    private TextView tvCustomerServiceNotes;
    /**
     * Row container for the customer service note text, exposed through
     * getLayoutCustomerServiceNotes.
     */
    private LinearLayout llCustomerServiceNotes;
    /**
     * 补充备注
     */
    private TextView tvAdditionalNotes;
    /**
     * Row container for the additional note text, exposed through getLayoutAdditionalNotes.
     */
    private LinearLayout llAdditionalNotes;

    /**
     * 辅助信息展示
     */
    private ImageView ivShowMore;
    /**
     * ivShowCancle is what getAssistInfoHideView returns, paired with ivShowMore from
     * getAssistInfoShowView; llAssistInfoDisplay is the block they control.
     */
    private ImageView ivShowCancle;
    private LinearLayout llAssistInfoDisplay;

    /**
     * 特别提醒
     */
    private TextView tvSpecialReminder;
    /**
     * Row container for the special reminder text.
     */
    private LinearLayout llSpecialReminder;

    /**
     * 集货位
     */
    private LinearLayout llCollectionPosition;
    /**
     * Collection position text, shown inside llCollectionPosition.
     */
    private TextView tvCollectionPosition;

    /**
     * 登记揽件员
     */
    private TextView tvRegistPicker;
    /**
     * Row container for the registered picker text, returned by getLayoutRegistPicker.
     */
    private LinearLayout layoutRegistPicker;

    /**
     * 登记打包员
     */
    private LinearLayout layoutRegistPacker;
    /**
     * Registered packer text, shown inside layoutRegistPacker.
     */
    private TextView tvRegistPacker;


    @Override
    public int renderUi() {
        // Every ID bound in init must exist in this layout, or bindView has nothing to find.
        return R.layout.location_activity_out_strore_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_delivery_supplementary_inspection));
        // The cast holds because getPresenter returns a DeliverySupplementaryInspectionPresenter.
        addRightButton(R.mipmap.common_ic_menu, view -> ((DeliverySupplementaryInspectionPresenter) presenter).showPopView(view));
        goodsList = bindView(R.id.goods_list);
        tvOrderNo = bindView(R.id.tv_order_no);
        // The reset control stays a local variable and has no getter; its only wiring is the
        // presenter click listener below.
        TextView tvReset = bindView(R.id.tv_reset);
        tvCheckCount = bindView(R.id.tv_check_count);
        tvMaterials = bindView(R.id.tv_materials);
        edtGoodsBarcode = bindView(R.id.edt_goods_barcode);
        btConfirm = bindView(R.id.bt_confirm);
        layoutProgress = bindView(R.id.layout_progress);
        llRecommondMaterials = bindView(R.id.ll_recommond_materials);
        llPicker = bindView(R.id.ll_picker);
        pbProgress = bindView(R.id.pb_progress);
        tvOrderTag = bindView(R.id.tv_order_tag);
        // R.id.buttonLayout is stored as layoutRefresh and handed out by getButtonLayout.
        layoutRefresh = bindView(R.id.buttonLayout);
        btAddPack = bindView(R.id.bt_add_pack);

        tvPicker = bindView(R.id.tv_picker);
        llInspectionedCount = bindView(R.id.ll_inspectioned_order_count);
        tvInspectionCount = bindView(R.id.tv_inspection_count);
        tvClearCount = bindView(R.id.tv_clear_count);

        llPendingOrder = bindView(R.id.pendingOrderLayout);
        btHangOrder = bindView(R.id.bt_hang_order);
        btTakeOrders = bindView(R.id.bt_take_orders);

        packageWeight = bindView(R.id.packageWeight);
        tvWeightUnit = bindView(R.id.tv_weight_unit);
        weightLayout = bindView(R.id.ll_weight);

        tvCustomerNote = bindView(R.id.tv_customer_note);
        llCustomerNote = bindView(R.id.ll_customer_note);
        tvCustomerServiceNotes = bindView(R.id.tv_customer_service_notes);
        llCustomerServiceNotes = bindView(R.id.ll_customer_service_notes);
        tvAdditionalNotes = bindView(R.id.tv_additional_notes);
        llAdditionalNotes = bindView(R.id.ll_additional_notes);

        ivShowMore = bindView(R.id.iv_show_more);
        ivShowCancle = bindView(R.id.iv_show_cancle);
        llAssistInfoDisplay = bindView(R.id.ll_assist_info_display);

        tvSpecialReminder = bindView(R.id.tv_special_reminder);
        llSpecialReminder = bindView(R.id.ll_special_reminder);

        llCollectionPosition = bindView(R.id.ll_collection_position);
        tvCollectionPosition = bindView(R.id.tv_collection_position);

        tvRegistPicker = bindView(R.id.tv_regist_picker);
        layoutRegistPicker = bindView(R.id.layout_regist_picker);
        layoutRegistPacker = bindView(R.id.layout_regist_packer);
        tvRegistPacker = bindView(R.id.tv_regist_packer);


        // One presenter listens to three controls, so it must tell them apart by the clicked view.
        tvReset.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        btAddPack.setOnClickListener(presenter);

        // These defaults run after binding because they need the bound views. The inspected-count
        // row and the add-pack button start hidden, and the order tag gets its outbound label.
        tvOrderTag.setText(Util.getString(R.string.location_out_order_tag));
        llInspectionedCount.setVisibility(View.GONE);
        btAddPack.setVisibility(View.GONE);
    }

    @Override
    public DeliverySupplementaryInspectionPresenter getPresenter() {
        // Returns a new presenter on each call.
        return new DeliverySupplementaryInspectionPresenter();
    }

    @Override
    public RecyclerView getList() {
        return goodsList;
    }

    @Override
    public void setOrderNo(String orderNo) {
        tvOrderNo.setText(orderNo);
    }

    @Override
    public void setCheckedCount(String checkedStr) {
        tvCheckCount.setText(checkedStr);
    }

    @Override
    public ScanEditText getScanEdit() {
        return edtGoodsBarcode;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public Button getBtnConfirm() {
        return btConfirm;
    }

    @Override
    public TextView getOrderTag() {
        return tvOrderTag;
    }

    @Override
    public LinearLayout getLayoutMaterials() {
        return llRecommondMaterials;
    }

    @Override
    public LinearLayout getLayoutOrderMark() {
        // This screen binds no order-mark layout, so the view contract gets null here.
        return null;
    }

    @Override
    public TextView getMaterials() {
        return tvMaterials;
    }

    @Override
    public RecyclerView getOrderMarkList() {
        // Same as getLayoutOrderMark: no order-mark list is bound on this screen.
        return null;
    }

    @Override
    public String getOrderNo() {
        // Reads back whatever setOrderNo last wrote, or the layout's initial text if setOrderNo
        // has not run yet.
        return tvOrderNo.getText().toString();
    }

    @Override
    public View getButtonLayout() {
        return layoutRefresh;
    }

    @Override
    public Button getBtAddPack() {
        return btAddPack;
    }

    @Override
    public LinearLayout getLayoutPicker() {
        return llPicker;
    }

    @Override
    public TextView getTextViewPicker() {
        return tvPicker;
    }

    @Override
    public LinearLayout getLayoutWeight() {
        return weightLayout;
    }

    @Override
    public EditText getViewPackageWeight() {
        return packageWeight;
    }

    @Override
    public TextView getWeightUnitView() {
        return tvWeightUnit;
    }

    @Override
    public TextView getInspectionedCountView() {
        return tvInspectionCount;
    }

    @Override
    public LinearLayout getLayoutInspectionedCount() {
        return llInspectionedCount;
    }

    @Override
    public TextView getInspectionedCountClearView() {
        return tvClearCount;
    }

    @Override
    public View getPendingOrderLayout() {
        return llPendingOrder;
    }

    @Override
    public Button getBtHangOrder() {
        return btHangOrder;
    }

    @Override
    public Button getBtTakeOrders() {
        return btTakeOrders;
    }

    @Override
    public LinearLayout getLayoutCustomerNote() {
        return llCustomerNote;
    }

    @Override
    public TextView getCustomerNoteView() {
        return tvCustomerNote;
    }

    @Override
    public LinearLayout getLayoutCustomerServiceNotes() {
        return llCustomerServiceNotes;
    }

    @Override
    public TextView getCustomerServiceNotesView() {
        return tvCustomerServiceNotes;
    }

    @Override
    public LinearLayout getLayoutAdditionalNotes() {
        return llAdditionalNotes;
    }

    @Override
    public TextView getAdditionalNotesView() {
        return tvAdditionalNotes;
    }

    @Override
    public LinearLayout getLayoutAssistInfo() {
        return llAssistInfoDisplay;
    }

    @Override
    public ImageView getAssistInfoShowView() {
        return ivShowMore;
    }

    @Override
    public ImageView getAssistInfoHideView() {
        return ivShowCancle;
    }

    @Override
    public LinearLayout getLayoutSpecialReminder() {
        return llSpecialReminder;
    }

    @Override
    public TextView getSpecialReminderView() {
        return tvSpecialReminder;
    }

    @Override
    public LinearLayout getLayoutCollectionPosition() {
        return llCollectionPosition;
    }

    @Override
    public TextView getCollectionPositionView() {
        return tvCollectionPosition;
    }

    @Override
    public LinearLayout getLayoutRegistPicker() {
        return layoutRegistPicker;
    }

    @Override
    public TextView getRegistPickerView() {
        return tvRegistPicker;
    }

    @Override
    public LinearLayout getLayoutRegistPacker() {
        return layoutRegistPacker;
    }

    @Override
    public TextView getRegistPackerView() {
        return tvRegistPacker;
    }
}
