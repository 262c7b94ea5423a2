/*
 * Hosts the multiple-inspection screen, which reuses the outbound-check layout and the
 * OutStoreCheckView contract. init binds the order header, goods list, scan field, progress bar,
 * confirm and add-pack buttons, weight entry, pending-order buttons, several note rows, a
 * collapsible assist-info block, and the picker and packer rows. MultipleInspectionPresenter gets
 * the reset, confirm and add-pack clicks directly and reaches every other view through the
 * getters. The order number text is the only value the activity reads back, and the two order-mark
 * getters return null because this screen binds no such views.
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
import jky.df.pda.goodslocation.presenter.MultipleInspectionPresenter;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

@Route(path = "/goods/MultipleInspection")
public class MultipleInspectionActivity extends BaseActivity implements OutStoreCheckView {
    /**
     * Each view is bound once in init and never rebound; until init runs every field is null, so
     * both the getters and setOrderNo or getOrderNo would fail or return null if called earlier.
     */
    private RecyclerView goodsList;
    private TextView tvOrderNo;
    private TextView tvCheckCount;
    private ScanEditText edtGoodsBarcode;
    private Button btConfirm;
    private LinearLayout layoutProgress;
    private ProductProgressBar pbProgress;
    private TextView tvOrderTag;
    /**
     * Kept as a plain View, so it is stored without a cast and the layout may use any view type
     * for it.
     */
    private View buttonLayout;
    private Button btAddPack;
    private TextView tvPicker;
    private LinearLayout llPicker;
    private LinearLayout llInspectionedOrderCount;
    private TextView tvInspectionCount;
    private TextView tvClearCount;
    /**
     * Stored as a LinearLayout but handed out by getPendingOrderLayout as a View, so callers see
     * only View methods on it.
     */
    private LinearLayout pendingOrderLayout;
    private Button btHangOrder;
    private Button btTakeOrders;
    private EditText packageWeight;
    private TextView tvWeightUnit;
    private LinearLayout weightLayout;
    private LinearLayout llRecommondMaterials;
    private TextView tvMaterials;
    private LinearLayout llCustomerNote;//客户备注
    private TextView tvCustomerNote;
    private TextView tvCustomerServiceNotes;//客服备注
    private LinearLayout llCustomerServiceNotes;//客服备注
    private TextView tvAdditionalNotes;//附加备注
    private LinearLayout llAdditionalNotes;//附加备注
    private ImageView ivShowMore;//展开更多
    private ImageView ivShowCancle;//收起折叠
    private LinearLayout llAssistInfoDisplay;//展示辅助信息的布局
    private LinearLayout llSpecialReminder;
    private TextView tvSpecialReminder;
    private LinearLayout llCollectionPosition;
    private TextView tvCollectionPosition;

    /**
     * The picker and packer registration rows each pair a container with a text view, exposed
     * through separate getters so the two can be set independently.
     */
    private LinearLayout layoutRegistPicker;
    private TextView tvRegistPicker;

    private LinearLayout layoutRegistPacker;
    private TextView tvRegistPacker;

    @Override
    public int renderUi() {
        return R.layout.location_activity_out_strore_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.router_multiple_inspection_title));
        // The inherited presenter is cast to MultipleInspectionPresenter only at click time, and
        // the clicked menu button is passed to showPopView.
        addRightButton(R.mipmap.common_ic_menu,view -> ((MultipleInspectionPresenter) presenter).showPopView(view));
        goodsList = (RecyclerView) bindView(R.id.goods_list);
        tvOrderNo =  (TextView) bindView(R.id.tv_order_no);
        // The reset view is kept only as a local, since no getter hands it out; its one use is the
        // click forwarding below.
        TextView tvReset = (TextView) bindView(R.id.tv_reset);
        tvCheckCount = (TextView) bindView(R.id.tv_check_count);
        tvMaterials = (TextView) bindView(R.id.tv_materials);
        edtGoodsBarcode = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        layoutProgress = (LinearLayout) bindView(R.id.layout_progress);
        llRecommondMaterials = (LinearLayout) bindView(R.id.ll_recommond_materials);
        llPicker = (LinearLayout) bindView(R.id.ll_picker);
        pbProgress = (ProductProgressBar) bindView(R.id.pb_progress);
        tvOrderTag = (TextView) bindView(R.id.tv_order_tag);
        buttonLayout = bindView(R.id.buttonLayout);
        btAddPack = (Button) bindView(R.id.bt_add_pack);
        tvPicker = (TextView) bindView(R.id.tv_picker);
        llInspectionedOrderCount = (LinearLayout) bindView(R.id.ll_inspectioned_order_count);
        tvInspectionCount = (TextView) bindView(R.id.tv_inspection_count);
        tvClearCount = (TextView) bindView(R.id.tv_clear_count);
        pendingOrderLayout = (LinearLayout) bindView(R.id.pendingOrderLayout);
        btHangOrder = (Button) bindView(R.id.bt_hang_order);
        btTakeOrders = (Button) bindView(R.id.bt_take_orders);
        packageWeight = (EditText) bindView(R.id.packageWeight);
        tvWeightUnit = (TextView) bindView(R.id.tv_weight_unit);
        weightLayout = (LinearLayout) bindView(R.id.ll_weight);
        tvCustomerNote = (TextView) bindView(R.id.tv_customer_note);
        llCustomerNote = (LinearLayout) bindView(R.id.ll_customer_note);
        tvCustomerServiceNotes = (TextView) bindView(R.id.tv_customer_service_notes);
        llCustomerServiceNotes = (LinearLayout) bindView(R.id.ll_customer_service_notes);
        tvAdditionalNotes = (TextView) bindView(R.id.tv_additional_notes);
        llAdditionalNotes = (LinearLayout) bindView(R.id.ll_additional_notes);
        ivShowMore = (ImageView) bindView(R.id.iv_show_more);
        ivShowCancle = (ImageView) bindView(R.id.iv_show_cancle);
        llAssistInfoDisplay = (LinearLayout) bindView(R.id.ll_assist_info_display);
        tvSpecialReminder = (TextView) bindView(R.id.tv_special_reminder);
        llSpecialReminder = (LinearLayout) bindView(R.id.ll_special_reminder);
        llCollectionPosition = (LinearLayout) bindView(R.id.ll_collection_position);
        tvCollectionPosition = (TextView) bindView(R.id.tv_collection_position);
        tvRegistPicker = (TextView) bindView(R.id.tv_regist_picker);
        layoutRegistPicker = (LinearLayout) bindView(R.id.layout_regist_picker);
        layoutRegistPacker = (LinearLayout) bindView(R.id.layout_regist_packer);
        tvRegistPacker = (TextView) bindView(R.id.tv_regist_packer);
        // The presenter itself is the click listener for reset, confirm and add-pack, so it must
        // implement View.OnClickListener. These lines run after the bindView calls above, because
        // the click targets would be null before them.
        tvReset.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        btAddPack.setOnClickListener(presenter);
        // The order tag gets its outbound-order text once, here, whatever the layout holds.
        tvOrderTag.setText(Util.getString(R.string.location_out_order_tag));
    }

    @Override
    public MultipleInspectionPresenter getPresenter() {
        return new MultipleInspectionPresenter();
    }

    @Override
    public RecyclerView getList() {
        return goodsList;
    }

    @Override
    public void setOrderNo(String orderNo) {
        // Writes straight to the header; getOrderNo reads this same text back, so the TextView is
        // the only store of the current order number, e.g. setOrderNo("A1") followed by
        // getOrderNo() yields "A1".
        tvOrderNo.setText(orderNo);
    }

    @Override
    public void setCheckedCount(String checkedStr) {
        // Takes ready-made text; the activity does no counting itself.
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
    public TextView getMaterials() {
        return tvMaterials;
    }

    @Override
    public LinearLayout getLayoutOrderMark() {
        // No order-mark section is bound on this screen, so this getter and getOrderMarkList both
        // return null.
        return null;
    }

    @Override
    public RecyclerView getOrderMarkList() {
        return null;
    }

    @Override
    public String getOrderNo() {
        // Converts whatever the header shows to a String; before any setOrderNo call, that is the
        // text the layout gives it.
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



    /**
     * The weight row, its input and its unit label have separate getters; after binding, the
     * activity never changes any of the three.
     */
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


    /**
     * The inspected-order count is split into a container, a count text and a clear control; init
     * attaches no listener to the clear view, so any clear action must be set through its getter.
     */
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

    /**
     * Returns the LinearLayout field typed as View.
     */
    @Override
    public View getPendingOrderLayout() {
        return pendingOrderLayout;
    }

    /**
     * Unlike confirm and add-pack, the hang and take-order buttons get no listener in init, so any
     * click handling must be set through these two getters.
     */
    @Override
    public Button getBtHangOrder() {
        return btHangOrder;
    }

    @Override
    public Button getBtTakeOrders() {
        return btTakeOrders;
    }

    /**
     * The customer, customer-service and additional notes each have a container and a text view
     * with separate getters; the activity fills and shows none of them itself.
     */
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

    /**
     * The assist-info block and its expand and collapse icons are returned separately, and init
     * sets no listeners on the icons, so toggling the block is left to callers.
     */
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

    /**
     * The special reminder and collection position rows follow the same container-plus-text
     * pattern and are left unset after binding.
     */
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

    /**
     * The picker and packer registration views are bound in init but never given text by the
     * activity.
     */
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
