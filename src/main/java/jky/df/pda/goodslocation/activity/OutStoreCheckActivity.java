/*
 * Outbound-order checking screen that acts as a passive view: it inflates the layout named by
 * renderUi, stores each widget in a field during init, and hands those widgets to
 * OutStoreCheckPresenter through the OutStoreCheckView getters, so the presenter fills text,
 * switches visibility and reads input. The only behaviour wired here is click routing. Reset,
 * confirm and add-pack clicks go to the presenter as their listener, and the title's menu button
 * calls the presenter's showPopView. Every widget field stays null until init runs, so getters
 * used earlier return null. The order number is kept only in its TextView, which getOrderNo reads
 * back.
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
import jky.df.pda.goodslocation.presenter.OutStoreCheckPresenter;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Registered with ARouter under this path, so other modules open the screen by its path string
 * rather than by a class reference.
 */
@Route(path = "/goods/outStoreCheck")
public class OutStoreCheckActivity extends BaseActivity implements OutStoreCheckView {
    /**
     * Each widget field below is assigned once in init and never reassigned in this class; the
     * presenter reaches them through the matching getters.
     */
    private RecyclerView goodsList;
    private TextView tvOrderNo;
    private TextView tvCheckCount;
    private TextView tvMaterials;
    private ScanEditText edtGoodsBarcode;
    private Button btConfirm;
    private LinearLayout layoutProgress;
    private LinearLayout llRecommondMaterials;
    private ProductProgressBar pbProgress;
    private TextView tvOrderTag;
    private View buttonLayout;
    private Button btAddPack;
    private LinearLayout llPicker;
    private TextView tvPicker;
    private LinearLayout llInspectionedOrderCount;
    private TextView tvInspectionCount;
    private TextView tvClearCount;
    private LinearLayout pendingOrderLayout;
    private Button btHangOrder;
    private Button btTakeOrders;
    private EditText packageWeight;
    private TextView tvWeightUnit;
    private LinearLayout weightLayout;
    private TextView tvCustomerNote;
    private LinearLayout llCustomerNote;
    private TextView tvCustomerServiceNotes;
    private LinearLayout llCustomerServiceNotes;
    private TextView tvAdditionalNotes;
    private LinearLayout llAdditionalNotes;
    private ImageView ivShowMore;
    private ImageView ivShowCancle;
    private LinearLayout llAssistInfoDisplay;
    private LinearLayout llSpecialReminder;
    private TextView tvSpecialReminder;
    private LinearLayout llCollectionPosition;
    private TextView tvCollectionPosition;
    private TextView tvRegistPicker;
    private LinearLayout layoutRegistPicker;
    private LinearLayout layoutRegistPacker;
    private TextView tvRegistPacker;
    private LinearLayout llFlag;
    private RecyclerView orderFlagRecyclerView;

    /**
     * init binds ids from this layout, so renaming or removing an id there means changing the
     * matching bindView call as well.
     */
    @Override
    public int renderUi() {
        return R.layout.location_activity_out_strore_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.location_out_stock_title));
        // The lambda reads the presenter field at click time, not at init, and casts it to
        // OutStoreCheckPresenter, so the menu only works while that field holds this presenter
        // type.
        addRightButton(R.mipmap.common_ic_menu, v -> ((OutStoreCheckPresenter) presenter).showPopView(v));
        goodsList = bindView(R.id.goods_list);
        tvOrderNo = bindView(R.id.tv_order_no);
        // The reset label is a local because nothing outside init needs it; it has no getter, and
        // its click still reaches the presenter below.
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
        buttonLayout = bindView(R.id.buttonLayout);
        btAddPack = bindView(R.id.bt_add_pack);
        tvPicker = bindView(R.id.tv_picker);
        llInspectionedOrderCount = bindView(R.id.ll_inspectioned_order_count);
        tvInspectionCount = bindView(R.id.tv_inspection_count);
        tvClearCount = bindView(R.id.tv_clear_count);
        pendingOrderLayout = bindView(R.id.pendingOrderLayout);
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
        llFlag = bindView(R.id.ll_flag);
        orderFlagRecyclerView = bindView(R.id.orderFlagRecyclerView);
        // Reset, confirm and add-pack share one listener, the presenter, which receives the
        // clicked view and must tell them apart; the hang-order and take-orders buttons get no
        // listener in this class.
        tvReset.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        btAddPack.setOnClickListener(presenter);
        // Set in code after binding, so this string replaces whatever text the layout gives the
        // tag.
        tvOrderTag.setText(Util.getString(R.string.location_out_order_tag));
    }

    /**
     * Returns a new presenter on every call, so calling it again does not reach the presenter
     * already driving the screen; the menu lambda in init uses the presenter field instead.
     */
    @Override
    public OutStoreCheckPresenter getPresenter() {
        return new OutStoreCheckPresenter();
    }

    /**
     * The activity sets no adapter or layout manager on this list itself; whoever calls this
     * getter is responsible for both.
     */
    @Override
    public RecyclerView getList() {
        return goodsList;
    }

    /**
     * The label is the only place the order number is kept, so writing here also changes what
     * getOrderNo returns.
     */
    @Override
    public void setOrderNo(String orderNo) {
        tvOrderNo.setText(orderNo);
    }

    @Override
    public void setCheckedCount(String checkedStr) {
        tvCheckCount.setText(checkedStr);
    }

    /**
     * The barcode field gets no hint or listener in this class, so any scan handling is attached
     * through this getter.
     */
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
    public TextView getMaterials() {
        return tvMaterials;
    }

    /**
     * Reads the number back from the label, so it returns whatever setOrderNo last wrote, or the
     * layout's own text if setOrderNo was never called.
     */
    @Override
    public String getOrderNo() {
        return tvOrderNo.getText().toString();
    }

    @Override
    public View getButtonLayout() {
        return buttonLayout;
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
        return llInspectionedOrderCount;
    }

    @Override
    public TextView getInspectionedCountClearView() {
        return tvClearCount;
    }

    @Override
    public View getPendingOrderLayout() {
        return pendingOrderLayout;
    }

    /**
     * Unlike confirm and add-pack, this button has no click listener set here, so any action for
     * it is attached by the caller of this getter.
     */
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

    /**
     * The show and hide icons of the assist-info block are exposed as a pair; this class does not
     * toggle between them, so that is left to the caller.
     */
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

    /**
     * The interface calls these order marks while the fields call them flags; this getter and the
     * next return the flag container and its list.
     */
    @Override
    public LinearLayout getLayoutOrderMark() {
        return llFlag;
    }

    @Override
    public RecyclerView getOrderMarkList() {
        return orderFlagRecyclerView;
    }
}
