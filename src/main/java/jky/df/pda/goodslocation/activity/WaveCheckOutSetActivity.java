/*
 * Runs the settings screen for wave out-stock checking. init binds each toggle, option row and
 * value label with findViewById, and WaveOutStockCheckSetPresenter reads and drives them through
 * the WaveOutStockCheckSetView getters. The toggles cover materials display, weight registration,
 * materials registration, shipper registration and packer registration. Each LinearLayout row
 * paired with a TextView shows and selects an option for its toggle. Some getter names differ from
 * the field names; for example, the distributor toggle is exposed as getBtnRegisterShipper.
 */
package jky.df.pda.goodslocation.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.WaveOutStockCheckSetPresenter;
import jky.df.pda.goodslocation.view.WaveOutStockCheckSetView;

public class WaveCheckOutSetActivity extends BaseActivity implements WaveOutStockCheckSetView {

    /**
     * Fields are grouped as a toggle followed by the row and label for that toggle's option.
     */
    private ToggleButton showMaterials; //显示包材描述
    private LinearLayout layoutMaterialsApply; //包材信息展示编辑框
    private TextView tvMaterialsApply; //包材信息展示方式选择
    private ToggleButton registWeight; //登记重量
    /**
     * The existing comments call this row the unit choice and layoutWeightUnit the precision
     * choice, so the Type and Unit name parts do not map one to one onto those roles.
     */
    private LinearLayout layoutWeightType; //重量单位选择
    private TextView tvWeightType; //重量单位
    private LinearLayout layoutWeightUnit; //重量精度选择
    private TextView tvWeightUnit; //重量精度
    private ToggleButton registerMaterials; //登记包材
    private ToggleButton registeredDistributor; //登记发货商
    private LinearLayout layoutRegistrationType;
    private TextView tvRegistrationType;
    private ToggleButton registeredPacker; //登记包装员
    private LinearLayout layoutRegisteredPackerType;
    private TextView tvRegisteredPackerType;
    private TextView tvScanMode;

    @Override
    public int renderUi() {
        return R.layout.location_activity_wave_out_stock_check_set;
    }

	@Override
    public void init() {
        setTitleText(Util.getString(R.string.location_wave_out_stock_setting_title));
        // Sets the inherited isLocalSettingActivity flag to true; of these three screens, only
        // this one sets it.
        isLocalSettingActivity=true;
        // findViewById returns null for an id that is absent from the inflated hierarchy, so every
        // field here depends on the ids existing in location_activity_wave_out_stock_check_set.
        showMaterials = (ToggleButton) findViewById(R.id.show_materials);
        layoutMaterialsApply = (LinearLayout) findViewById(R.id.layout_materials_apply);
        tvMaterialsApply = (TextView) findViewById(R.id.tv_materials_apply);
        registWeight = (ToggleButton) findViewById(R.id.regist_weight);
        layoutWeightType = (LinearLayout) findViewById(R.id.layout_weight_type);
        tvWeightType = (TextView) findViewById(R.id.tv_weight_type);
        layoutWeightUnit = (LinearLayout) findViewById(R.id.layout_weight_unit);
        tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
        registerMaterials = (ToggleButton) findViewById(R.id.register_materials);
        registeredDistributor = (ToggleButton) findViewById(R.id.registered_distributor);
        layoutRegistrationType = (LinearLayout) findViewById(R.id.layout_registration_type);
        tvRegistrationType = (TextView) findViewById(R.id.tv_registration_type);
        registeredPacker = (ToggleButton) findViewById(R.id.registered_packer);
        layoutRegisteredPackerType = (LinearLayout) findViewById(R.id.layout_registered_packer_type);
        tvRegisteredPackerType = (TextView) findViewById(R.id.tv_registered_packer_type);
        // This id comes from the common library's R class, not this module's, so a view with that
        // id must be present in the inflated hierarchy.
        tvScanMode = (TextView) findViewById(df.jky.pda.common.R.id.tv_scan_mode);
    }

    @Override
    public WaveOutStockCheckSetPresenter getPresenter() {
        return new WaveOutStockCheckSetPresenter();
    }


    @Override
    public ToggleButton getShowMaterials() {
        return showMaterials;
    }

    @Override
    public LinearLayout getLayoutMaterialsApply() {
        return layoutMaterialsApply;
    }

    @Override
    public TextView getTvMaterialsApply() {
        return tvMaterialsApply;
    }

    @Override
    public LinearLayout getLayoutWeightType() {
        return layoutWeightType;
    }

    @Override
    public TextView getTvWeightType() {
        return tvWeightType;
    }

    @Override
    public LinearLayout getLayoutWeightUnit() {
        return layoutWeightUnit;
    }

    @Override
    public TextView getTvWeightUnit() {
        return tvWeightUnit;
    }

    @Override
    public ToggleButton getBtnWeightRegist() {
        return registWeight;
    }

    @Override
    public ToggleButton getBtnRegisterMaterials() {
        return registerMaterials;
    }

    /**
     * In the view interface, the distributor toggle and its registration-type row and label are
     * exposed under shipper names.
     */
    @Override
    public ToggleButton getBtnRegisterShipper() {
        return registeredDistributor;
    }

    @Override
    public LinearLayout getLayoutRegisterShipper() {
        return layoutRegistrationType;
    }

    @Override
    public TextView getTvRegisterShipperType() {
        return tvRegistrationType;
    }

    /**
     * Packer registration uses the same toggle, row and label trio as shipper registration.
     */
    @Override
    public ToggleButton getBtnRegisterPacker() {
        return registeredPacker;
    }

    @Override
    public LinearLayout getLayoutRegisterPacker() {
        return layoutRegisteredPackerType;
    }

    @Override
    public TextView getTvRegisterPackerType() {
        return tvRegisteredPackerType;
    }

    @Override
    public TextView getTvScanMode() {
        return tvScanMode;
    }
   

}
