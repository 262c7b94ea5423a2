/*
 * Runs the review (复核) settings screen: renderUi names its layout, init looks up every widget on
 * it once, and the OutStockCheckSetView getters hand those widgets to the
 * MultipleInspectionSettingPresenter returned by getPresenter. The getters only return fields and
 * add no logic of their own. Every field stays null until init assigns it, so a getter called
 * earlier returns null. Getters for controls that this layout lacks always return null, so callers
 * must check each result before using it.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.MultipleInspectionSettingPresenter;
import jky.df.pda.goodslocation.view.OutStockCheckSetView;

/**
 * Description: 复核设置界面
 *  Tips:本界面没有的控件对应方法返回 null，因此使用前一定要判断对象是否为空
 */
public class MultipleInspectionSetActivity extends BaseActivity implements OutStockCheckSetView{
    private View printLayout;
    private LinearLayout layoutPrintTime, layoutQuickCode, showInvoiceDetail;
    /**
     * Several of these are exposed under different names: fillingCount through
     * getBtnGoodsInspected, registeredDistributor through getBtnRegisterShipper, registeredPacker
     * through getBtnRegisterPacker and showInvoiceInfo through getBtnInvoiceInfo.
     */
    private ToggleButton btnPrint, btnQuickCode, showInvoiceInfo, btnGoodsNumber, btnInspectionCount,btnVideoFunction,btnUniversalCode,fillingCount,registeredDistributor,registeredPacker;
    private RecyclerView recycleview;
    /**
     * layoutRegistrationType is returned by getLayoutRegisterShipper and
     * layoutRegisteredPackerType by getLayoutRegisterPacker, both paired with the TextViews of
     * matching name in the next field list.
     */
    private LinearLayout layoutCameraPosition,layoutCameraType,layoutCameraAisle,layoutCameraVideoPosition,layoutRegistrationType,layoutRegisteredPackerType;
    private TextView tvPrintingTime,tvCameraPosition,tvCameraType,tvCameraAisle,tvCameraVideoPosition,tvPreview,tvRegistrationType,tvRegisteredPackerType;
    private CheckBox logisticCb, postCb, packListCb, packBoxCb, pickerBoxCb;
    private EditText etCompleteCheckingCode,etReset,etUniversalCode;
    private ScrollView scrollView;
    /**
     * Holds the widget with id R.id.view; it is handed out only through getPatchView.
     */
    private View view;
    @Override
    public int renderUi() {
        // Every id looked up in init must exist in this layout; if one is missing, findViewById
        // returns null and so does the matching getter.
        return R.layout.location_activity_multiple_inspection_setting;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_multiple_inspection_setting_title));
        // Sets the inherited isLocalSettingActivity flag to true before any widget is looked up;
        // the flag is a field of BaseActivity and is not read in this class.
        super.isLocalSettingActivity = true;
        // Each lookup casts findViewById's result. A widget of another type under this id throws
        // ClassCastException here, while a missing id only leaves the field null.
        btnPrint = (ToggleButton) findViewById(R.id.btn_Print);
        showInvoiceInfo = (ToggleButton) findViewById(R.id.tb_show_order_info);
        btnQuickCode = (ToggleButton) findViewById(R.id.btn_quick_code);
        layoutPrintTime = (LinearLayout) findViewById(R.id.layout_print_time);
        layoutQuickCode = (LinearLayout) findViewById(R.id.layout_quick_code);
        showInvoiceDetail = (LinearLayout) findViewById(R.id.li_order_detail_show_check);
        tvPrintingTime = (TextView) findViewById(R.id.tv_printing_time);
        printLayout = findViewById(R.id.layout_print);
        logisticCb = (CheckBox) findViewById(R.id.logisticCB);
        postCb = (CheckBox) findViewById(R.id.postCB);
        packListCb = (CheckBox) findViewById(R.id.packListCB);
        packBoxCb = (CheckBox) findViewById(R.id.packBoxCB);
        pickerBoxCb = (CheckBox) findViewById(R.id.cb_picker);
        etCompleteCheckingCode = (EditText) findViewById(R.id.et_complete_checking_code);
        etReset = (EditText) findViewById(R.id.et_reset_code);
        btnGoodsNumber = (ToggleButton) findViewById(R.id.btn_goods_number);
        btnInspectionCount = (ToggleButton) findViewById(R.id.btn_inspection_count);
        // The RecyclerView is only looked up here; no adapter or layout manager is set in this
        // class, so that is left to whoever calls getRecyclerView.
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        btnVideoFunction = (ToggleButton) findViewById(R.id.btn_video_function);
        layoutCameraPosition = (LinearLayout) findViewById(R.id.layout_camera_position);
        tvCameraPosition = (TextView) findViewById(R.id.tv_camera_position);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btnUniversalCode = (ToggleButton)findViewById(R.id.btn_universal_code);
        etUniversalCode = (EditText) findViewById(R.id.et_universal_code);
        layoutCameraType = (LinearLayout) findViewById(R.id.layout_camera_type);
        tvCameraType = (TextView) findViewById(R.id.tv_camera_type);
        layoutCameraAisle = (LinearLayout) findViewById(R.id.layout_camera_aisle);
        tvCameraAisle = (TextView) findViewById(R.id.tv_camera_aisle);
        layoutCameraVideoPosition = (LinearLayout) findViewById(R.id.layout_camera_video_position);
        tvCameraVideoPosition = (TextView) findViewById(R.id.tv_camera_video_position);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        // The field name view is generic; the id is R.id.view and getPatchView is its only way
        // out.
        view = findViewById(R.id.view);
        fillingCount = (ToggleButton) findViewById(R.id.btn_filling_count);
        registeredDistributor=(ToggleButton)findViewById(R.id.registered_distributor);
        // From here on the lookups use the generic findViewById without a cast, so the target
        // field's type chooses the widget type and a mismatch still fails at runtime.
        layoutRegistrationType = findViewById(R.id.layout_registration_type);
        tvRegistrationType = findViewById(R.id.tv_registration_type);
        registeredPacker=(ToggleButton)findViewById(R.id.registered_packer);
        layoutRegisteredPackerType = findViewById(R.id.layout_registered_packer_type);
        tvRegisteredPackerType = findViewById(R.id.tv_registered_packer_type);
    }

    @Override
    public MultipleInspectionSettingPresenter getPresenter() {
        // Builds a new MultipleInspectionSettingPresenter each time it is called, so nothing is
        // kept or shared between calls in this class.
        return new MultipleInspectionSettingPresenter();
    }

    @Override
    public ToggleButton getBtnPrint() {
        // Returns the field as init left it, with no lookup of its own, so it is null if init has
        // not run yet.
        return btnPrint;
    }

    @Override
    public LinearLayout getLayoutPrintTime() {
        return layoutPrintTime;
    }

    @Override
    public TextView getTvPrintingTime() {
        return tvPrintingTime;
    }

    @Override
    public View getPrintLayout() {
        return printLayout;
    }

    @Override
    public ToggleButton getBtnQuickCode() {
        return btnQuickCode;
    }

    @Override
    public CheckBox getLogisticCb() {
        return logisticCb;
    }

    @Override
    public CheckBox getPostCb() {
        return postCb;
    }

    @Override
    public CheckBox getPackListCb() {
        return packListCb;
    }

    @Override
    public CheckBox getPackBoxCb() {
        return packBoxCb;
    }

    @Override
    public ToggleButton getBtnInvoiceInfo() {
        // Returns showInvoiceInfo, the toggle with id tb_show_order_info, even though the getter
        // speaks of invoice info.
        return showInvoiceInfo;
    }

    @Override
    public LinearLayout getLayoutShowInvoiceDetail() {
        // showInvoiceDetail is a LinearLayout (li_order_detail_show_check), not a toggle, despite
        // its name.
        return showInvoiceDetail;
    }

    @Override
    public CheckBox getPickerBoxCb() {
        return pickerBoxCb;
    }

    @Override
    public LinearLayout getLayoutQuickCode() {
        return layoutQuickCode;
    }

    @Override
    public EditText getEtCheckComplete() {
        // Returns etCompleteCheckingCode, the field bound to et_complete_checking_code.
        return etCompleteCheckingCode;
    }

    @Override
    public EditText getEtRet() {
        // Returns etReset, which is bound to et_reset_code.
        return etReset;
    }

    @Override
    public ToggleButton getBtnGoodsNumber() {
        return btnGoodsNumber;
    }

    @Override
    public ToggleButton getBtnInspectionCount() {
        return btnInspectionCount;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycleview;
    }

    @Override
    public LinearLayout getLayoutCameraPosition() {
        return layoutCameraPosition;
    }

    @Override
    public TextView getTvCameraPosition() {
        return tvCameraPosition;
    }

    @Override
    public LinearLayout getLayoutCameraType() {
        return layoutCameraType;
    }

    @Override
    public TextView getTvCameraType() {
        return tvCameraType;
    }

    @Override
    public ToggleButton getBtnVideoFunction() {
        return btnVideoFunction;
    }

    @Override
    public ScrollView getScrollView() {
        // Returns the screen's ScrollView so the caller can act on the scroll container itself.
        return scrollView;
    }

    @Override
    public EditText getEtUniversalCode() {
        return etUniversalCode;
    }

    @Override
    public ToggleButton getBtnUniversalCode() {
        return btnUniversalCode;
    }

    @Override
    public LinearLayout getLayoutCameraVideoPosition() {
        return layoutCameraVideoPosition;
    }

    @Override
    public TextView getTvCameraVideoPosition() {
        return tvCameraVideoPosition;
    }

    @Override
    public LinearLayout getLayoutCameraAisle() {
        return layoutCameraAisle;
    }

    @Override
    public TextView getTvCameraAisle() {
        return tvCameraAisle;
    }

    @Override
    public TextView getTvPreview() {
        // tvPreview has no matching LinearLayout, unlike the other camera entries.
        return tvPreview;
    }

    @Override
    public View getPatchView() {
        return view;
    }

    @Override
    public ToggleButton getBtnGoodsInspected() {
        // Returns fillingCount, the toggle with id btn_filling_count.
        return fillingCount;
    }

    @Override
    public ToggleButton getBtnRegisterShipper() {
        // Returns registeredDistributor, the toggle with id registered_distributor.
        return registeredDistributor;
    }

    @Override
    public LinearLayout getLayoutRegisterShipper() {
        // Returns the row holding tvRegistrationType, the shipper registration type label.
        return layoutRegistrationType;
    }

    @Override
    public TextView getTvRegisterShipperType() {
        return tvRegistrationType;
    }

    @Override
    public ToggleButton getBtnRegisterPacker() {
        return registeredPacker;
    }

    @Override
    public LinearLayout getLayoutRegisterPacker() {
        // Returns the row holding tvRegisteredPackerType, the packer type label.
        return layoutRegisteredPackerType;
    }

    @Override
    public TextView getTvRegisterPackerType() {
        return tvRegisteredPackerType;
    }

    @Override
    public ToggleButton getAddPack() {
        // From here to the end, each method is part of OutStockCheckSetView but has no widget on
        // this screen, so it returns a constant null, as the class comment warns.
        return null;
    }

    @Override
    public RecyclerView getBarcodeRecycleview() {
        // This returns null, while getRecyclerView above returns the looked-up list; the two must
        // not be confused.
        return null;
    }

    @Override
    public ToggleButton getBtnExchangeBatch() {
        return null;
    }

    @Override
    public ToggleButton getBtnGoodsMark() {
        return null;
    }

    @Override
    public ToggleButton getBtnGoodsNameType() {
        return null;
    }

    @Override
    public ToggleButton getBtnJobTag() {
        return null;
    }

    @Override
    public ToggleButton getBtnMustRegisterMaterials() {
        // Both materials-registration toggles return null here, so any logic keyed on them sees no
        // control at all.
        return null;
    }

    @Override
    public ToggleButton getBtnPendingOrder() {
        return null;
    }

    @Override
    public ToggleButton getBtnPrintLabel() {
        return null;
    }

    @Override
    public ToggleButton getBtnRegisterMaterials() {
        return null;
    }

    @Override
    public ToggleButton getBtnReplaceMaterials() {
        return null;
    }

    @Override
    public ToggleButton getBtnTakePicture() {
        return null;
    }

    @Override
    public ToggleButton getBtnUnBoxing() {
        return null;
    }

    @Override
    public ToggleButton getBtnWeightRegist() {
        // The weight toggle returns null, as do getLayoutWeightType, getLayoutWeightUnit,
        // getTvWeightType and getTvWeightUnit below.
        return null;
    }

    @Override
    public EditText getEtUnpack() {
        // Returns null; this screen has no unpack input, unlike etCompleteCheckingCode and
        // etReset.
        return null;
    }

    @Override
    public CheckBox getLabelCb() {
        // Returns null; this screen's check boxes are limited to logisticCb, postCb, packListCb,
        // packBoxCb and pickerBoxCb.
        return null;
    }

    @Override
    public LinearLayout getLayoutExchangeBatch() {
        return null;
    }

    @Override
    public LinearLayout getLayoutGoodsNameSource() {
        return null;
    }

    @Override
    public LinearLayout getLayoutMaterialsApply() {
        return null;
    }

    @Override
    public LinearLayout getLayoutPackageCreate() {
        return null;
    }

    @Override
    public LinearLayout getLayoutPrintLabelTime() {
        return null;
    }

    /**
     * Declared as a plain View rather than LinearLayout, like getMaterialsReplaceLayout below, yet
     * it is still always null here.
     */
    @Override
    public View getLayoutRegisterMaterialsLayout() {
        return null;
    }

    @Override
    public LinearLayout getLayoutWeightType() {
        return null;
    }

    @Override
    public LinearLayout getLayoutWeightUnit() {
        return null;
    }

    @Override
    public View getMaterialsReplaceLayout() {
        return null;
    }

    @Override
    public ToggleButton getShowMaterials() {
        return null;
    }

    @Override
    public TextView getTvGoodsNameSource() {
        return null;
    }

    @Override
    public TextView getTvLabelPrintingRules() {
        return null;
    }

    /**
     * Returns null, unlike getTvPrintingTime, which returns this screen's printing time label.
     */
    @Override
    public TextView getTvLabelPrintingTime() {
        return null;
    }

    @Override
    public TextView getTvMaterialsApply() {
        return null;
    }

    @Override
    public TextView getTvPackageCreate() {
        return null;
    }

    @Override
    public TextView getTvWeightType() {
        return null;
    }

    @Override
    public TextView getTvWeightUnit() {
        // Last of the null getters; a control added to this layout later needs a field, a lookup
        // in init and this getter changed to return it.
        return null;
    }
}
