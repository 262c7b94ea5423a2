/*
 * Runs the wave check-goods screen. init binds the screen's widgets to fields, and
 * WaveCheckGoodsDetailsPresenter reaches them through the WaveOutStoreCheckView getters, so the
 * presenter, not this class, fills the list, progress bar, materials, weight and picker/packer
 * rows. Confirm-button clicks and the top-right menu both go to the presenter. Apart from view
 * references the activity keeps no state: getOrderNo reads the order number back from the text
 * view that setOrderNo writes.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.WaveCheckGoodsDetailsPresenter;
import jky.df.pda.goodslocation.view.WaveOutStoreCheckView;

@Route(path = "/goods/WaveCheckGoodsDetails")
public class WaveCheckGoodsDetailsActivity extends BaseActivity implements WaveOutStoreCheckView {

    /**
     * These references stay null until init runs, so any getter called before init returns null.
     */
    private RecyclerView goodsList;
    private TextView tvOrderNo;
    private TextView tvMaterialCount;
    private TextView tvCheckCount;
    private ScanEditText edtGoodsBarcode;
    private Button btConfirm;
    private LinearLayout layoutProgress; //货物滚动条布局
    private ProductProgressBar pbProgress; //货物滚动条
    private TextView tvOrderTag; //订单标签
    private TextView tvMaterials; //所需包材信息
    private LinearLayout llRecommondMaterials; //所需包材布局
    private EditText packageWeight; //包裹重量
    private TextView tvWeightUnit; //包裹重量单位
    private LinearLayout weightLayout; //包裹重量布局
    private TextView tvRegistPicker;  // 登记拣货员
    private LinearLayout layoutRegistPicker;   // 登记拣货员布局
    private LinearLayout layoutRegistPacker;   //登记包装员布局
    private TextView tvRegistPacker;  //登记包装员名字
    private View menuView; //右上角菜单

    @Override
    public int renderUi() {
        return R.layout.location_activity_wave_out_strore_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.location_wave_checkgoods_title));
        // Views must be bound before the listener and label setup further down, because those
        // calls go through these fields.
        goodsList = (RecyclerView) bindView(R.id.goods_list);
        tvOrderNo = (TextView) bindView(R.id.tv_order_no);
        // The material-count text view is bound from the tv_reset id, and getMaterialsCount
        // returns this view.
        tvMaterialCount = (TextView) bindView(R.id.tv_reset);
        tvCheckCount = (TextView) bindView(R.id.tv_check_count);
        edtGoodsBarcode = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        layoutProgress = (LinearLayout) bindView(R.id.layout_progress);
        pbProgress = (ProductProgressBar) bindView(R.id.pb_progress);
        tvOrderTag = (TextView) bindView(R.id.tv_order_tag);
        tvMaterials = (TextView) bindView(R.id.tv_materials);
        llRecommondMaterials = (LinearLayout) bindView(R.id.ll_recommond_materials);
        packageWeight = (EditText) bindView(R.id.packageWeight);
        tvWeightUnit = (TextView) bindView(R.id.tv_weight_unit);
        weightLayout = (LinearLayout) bindView(R.id.ll_weight);
        tvRegistPicker = (TextView) bindView(R.id.tv_regist_picker);
        layoutRegistPicker = (LinearLayout) bindView(R.id.layout_regist_picker);
        layoutRegistPacker = (LinearLayout) bindView(R.id.layout_regist_packer);
        tvRegistPacker = (TextView) bindView(R.id.tv_regist_packer);
        // The presenter itself receives confirm clicks, so it has to implement
        // View.OnClickListener.
        btConfirm.setOnClickListener(presenter);
        // These labels are set in code from string resources; the presenter can still reach the
        // order tag through getOrderTag.
        tvOrderTag.setText(Util.getString(R.string.location_wave_checkgoods_order_tag));
        edtGoodsBarcode.setHint(Util.getString(R.string.location_scan_goods_barcode));
        btConfirm.setText(Util.getString(R.string.location_wave_checkgoods_save));
        // The returned button is kept as menuView so getMenuItem can hand it out. The click lambda
        // casts the inherited presenter to WaveCheckGoodsDetailsPresenter, the type that
        // getPresenter creates.
        menuView = addRightButton(R.mipmap.common_ic_menu, v -> {
            ((WaveCheckGoodsDetailsPresenter) presenter).showPopView();
        });
    }

    @Override
    public WaveCheckGoodsDetailsPresenter getPresenter() {
        // Each call builds a new presenter. The menu cast in init relies on this concrete type.
        return new WaveCheckGoodsDetailsPresenter();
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
    public View getMenuItem() {
        return menuView;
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
    public TextView getMaterialsCount() {
        return tvMaterialCount;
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

    /**
     * Reads the number back from the displayed text. It returns whatever setOrderNo last wrote, or
     * the layout's initial text if setOrderNo has not been called.
     */
    @Override
    public String getOrderNo() {
        return tvOrderNo.getText().toString();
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
	 * Public string keys kept with this screen, so other code can use the constants instead of
	 * repeating the literals.
	 */
	public static final String EXTRA_CHECKSTARTTIME="checkStartTime";
	public static final String EXTRA_ORDER_SIZE="orderSize";
	public static final String EXTRA_COLLECT_NO="collectNo";
	public static final String EXTRA_WAVE_BUNDLE="waveBundle";
	public static final String EXTRA_WAVE_DETAIL ="waveDetail" ;
	public static final String EXTRA_ORDER_ID="orderId";
	public static final String EXTRA_WAREHOUSE_ID="warehouseId";
	public static final String EXTRA_OWNER_ID="ownerId";
}
