/*
 * Backs the outbound-stock checking settings screen as a passive view. It supplies its layout id
 * through renderUi, looks up every widget once in init, and hands each one out through a getter
 * that OutStockCheckSetView requires. No listener, value or visibility is set in this class, so
 * whatever holds the view, such as the presenter made by getPresenter, reaches the widgets only
 * through those getters. Every widget field is assigned only in init, so each getter returns null
 * if it is called before init has run.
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
import jky.df.pda.goodslocation.presenter.OutStockCheckSetPresenter;
import jky.df.pda.goodslocation.view.OutStockCheckSetView;

/**
 * Several getter names differ from the field and id they return, so check the getter body, not its
 * name, before changing a layout id or a field.
 */
public class OutStockCheckSetActivity extends BaseActivity implements OutStockCheckSetView {
    /**
     * 打印时间
     */
    private TextView tvPrintingTime;
    private LinearLayout layoutPrintTime;
    /**
     * Declared as a plain View, so getPrintLayout gives callers only the View API, even if the
     * layout element is a container.
     */
    private View printLayout;
    private TextView tvMaterialsApply;
    private LinearLayout layoutMaterialsApply;
    private CheckBox logisticCb;
    private CheckBox postCb;
    private CheckBox packListCb;
    private CheckBox packBoxCb;
    /**
     * Bound to tb_show_order_info and exposed as getBtnInvoiceInfo.
     */
    private ToggleButton showInvoiceInfo;
    /**
     * Despite its name this is a LinearLayout container, not a toggle; it is bound to
     * li_order_detail_show_check and returned by getLayoutShowInvoiceDetail.
     */
    private LinearLayout showInvoiceDetail;
    private CheckBox pickerBoxCb;
    /**
     * Bound to et_complete_checking_code, et_unpacking_code and et_reset_code, and returned by
     * getEtCheckComplete, getEtUnpack and getEtRet.
     */
    private EditText etCompleteCheckingCode, etUnpackingCode, etReset;
    private ToggleButton btnGoodsNumber, btnPendingOrder, btnInspectionCount;
    private ToggleButton registWeight;
    private LinearLayout layoutWeightType;
    private TextView tvWeightType;
    private LinearLayout layoutWeightUnit;
    private TextView tvWeightUnit;
    /**
     * A separate list from barcodeRecycleview; this one is bound to R.id.recycleview and returned
     * by getRecyclerView.
     */
    private RecyclerView recycleview;
    private ToggleButton btnVideoFunction;
    private ToggleButton btnPrint, addPack, showMaterials, btnQuickCode;
    private LinearLayout layoutQuickCode;
    private LinearLayout layoutCameraPosition;
    private TextView tvCameraPosition;
    private ScrollView scrollView;
    private ToggleButton btnUniversalCode;
    private EditText etUniversalCode;
    /**
     * Held as LinearLayout, but both getters that return these widen them to View.
     */
    private LinearLayout layoutRegisterMaterials, layoutMaterialsReplace;
    private ToggleButton registerMaterials, replaceMaterials, mustRegisterMaterials;
    private LinearLayout layoutCameraType;
    private TextView tvCameraType;
    private LinearLayout layoutCameraAisle;
    private TextView tvCameraAisle;
    private LinearLayout layoutCameraVideoPosition;
    private TextView tvCameraVideoPosition;
    private TextView tvPreview;
    /**
     * Bound to the generic id R.id.view and exposed only as getPatchView.
     */
    private View view;
    /**
     * tvPackageType and llPackageNo are returned by getTvPackageCreate and getLayoutPackageCreate.
     */
    private TextView tvPackageType;
    private LinearLayout llPackageNo;
    /**
     * Bound to btn_filling_count but exposed as getBtnGoodsInspected.
     */
    private ToggleButton fillingCount;
    /**
     * Returned by getBtnGoodsNameType; the layout and text below it are returned by
     * getLayoutGoodsNameSource and getTvGoodsNameSource.
     */
    private ToggleButton showGoodsAlias;
    private LinearLayout layoutGoodsAlias;
    private TextView tvGoodsAlias;
    /**
     * Returned by getBtnRegisterShipper; its layout and text are returned by
     * getLayoutRegisterShipper and getTvRegisterShipperType.
     */
    private ToggleButton registeredDistributor;
    private LinearLayout layoutRegistrationType;
    private TextView tvRegistrationType;
    private ToggleButton registeredPacker;
    private LinearLayout layoutRegisteredPackerType;
    private TextView tvRegisteredPackerType;
    private ToggleButton btnPrintLabel;
    /**
     * Bound to layout_print_label and returned by getLayoutPrintLabelTime.
     */
    private LinearLayout layoutPrintLabel;
    private TextView tvPrintingLabelTime;
    private TextView tvPrintingLabelRules;
    private CheckBox cbLabel;
    private ToggleButton btnTakePicture;
    private ToggleButton btnUnboxing;
    private ToggleButton btnShowJobTag;

    private ToggleButton exchangeBatch;
    private LinearLayout layoutExchangeBatch;

    private RecyclerView barcodeRecycleview;

    private ToggleButton btnGoodsMark;

    /**
     * Every id that init looks up has to exist in this layout. A missing id leaves its field null,
     * and the matching getter then returns null.
     */
    @Override
    public int renderUi() {
        return R.layout.location_activity_out_stock_check_set;
    }

    /**
     * Only binds fields; each lookup is independent, so their order does not matter. findViewById
     * searches just the view hierarchy the activity already shows, so these lookups depend on the
     * layout above already being the content view.
     */
    @Override
    public void init() {
        // The title comes from a string resource through Util.getString, so its text follows the
        // app's resources, not this class.
        setTitleText(Util.getString(R.string.location_out_stock_setting_title));//下架/出货验货设置标题
        // Sets a flag inherited from BaseActivity; nothing in this class reads it again, so its
        // effect lies entirely in the base class.
        isLocalSettingActivity = true;
        // Generic findViewById infers the target type from the field. If an id pointed at a
        // different widget class, the assignment would throw ClassCastException at runtime rather
        // than fail to compile.
        btnPrint = findViewById(R.id.btn_Print);
        addPack = findViewById(R.id.add_pack);
        showMaterials = findViewById(R.id.show_materials);
        showInvoiceInfo = findViewById(R.id.tb_show_order_info);
        btnQuickCode = findViewById(R.id.btn_quick_code);
        layoutPrintTime = findViewById(R.id.layout_print_time);
        layoutQuickCode = findViewById(R.id.layout_quick_code);
        // This id is the container behind getLayoutShowInvoiceDetail, not the invoice toggle bound
        // just above.
        showInvoiceDetail = findViewById(R.id.li_order_detail_show_check);
        layoutMaterialsApply = findViewById(R.id.layout_materials_apply);
        tvPrintingTime = findViewById(R.id.tv_printing_time);
        tvMaterialsApply = findViewById(R.id.tv_materials_apply);
        printLayout = findViewById(R.id.layout_print);
        logisticCb = findViewById(R.id.logisticCB);
        postCb = findViewById(R.id.postCB);
        packListCb = findViewById(R.id.packListCB);
        packBoxCb = findViewById(R.id.packBoxCB);
        pickerBoxCb = findViewById(R.id.cb_picker);
        etCompleteCheckingCode = findViewById(R.id.et_complete_checking_code);
        etUnpackingCode = findViewById(R.id.et_unpacking_code);
        etReset = findViewById(R.id.et_reset_code);
        btnGoodsNumber = findViewById(R.id.btn_goods_number);
        btnInspectionCount = findViewById(R.id.btn_inspection_count);
        btnPendingOrder = findViewById(R.id.btn_pending_order);
        registWeight = findViewById(R.id.regist_weight);
        layoutWeightType = findViewById(R.id.layout_weight_type);
        tvWeightType = findViewById(R.id.tv_weight_type);
        layoutWeightUnit = findViewById(R.id.layout_weight_unit);
        tvWeightUnit = findViewById(R.id.tv_weight_unit);
        recycleview = findViewById(R.id.recycleview);
        btnVideoFunction = findViewById(R.id.btn_video_function);
        layoutCameraPosition = findViewById(R.id.layout_camera_position);
        tvCameraPosition = findViewById(R.id.tv_camera_position);
        scrollView = findViewById(R.id.scrollView);
        btnUniversalCode = findViewById(R.id.btn_universal_code);
        etUniversalCode = findViewById(R.id.et_universal_code);
        registerMaterials = findViewById(R.id.register_materials);
        mustRegisterMaterials = findViewById(R.id.must_register_materials);
        replaceMaterials = findViewById(R.id.replace_materials);
        layoutRegisterMaterials = findViewById(R.id.layout_register_materials);
        layoutMaterialsReplace = findViewById(R.id.layout_materials_replace);
        layoutCameraType = findViewById(R.id.layout_camera_type);
        tvCameraType = findViewById(R.id.tv_camera_type);
        layoutCameraAisle = findViewById(R.id.layout_camera_aisle);
        tvCameraAisle = findViewById(R.id.tv_camera_aisle);
        layoutCameraVideoPosition = findViewById(R.id.layout_camera_video_position);
        tvCameraVideoPosition = findViewById(R.id.tv_camera_video_position);
        tvPreview = findViewById(R.id.tv_preview);
        // The generic id R.id.view binds the View returned by getPatchView; renaming it in the
        // layout needs the same change here.
        view = findViewById(R.id.view);
        llPackageNo = findViewById(R.id.ll_package_no);
        tvPackageType = findViewById(R.id.tv_package_type);
        fillingCount = findViewById(R.id.btn_filling_count);
        showGoodsAlias = findViewById(R.id.show_goods_alias);
        layoutGoodsAlias = findViewById(R.id.layout_goods_alias);
        tvGoodsAlias = findViewById(R.id.tv_goods_alias);
        registeredDistributor = findViewById(R.id.registered_distributor);
        layoutRegistrationType = findViewById(R.id.layout_registration_type);
        tvRegistrationType = findViewById(R.id.tv_registration_type);
        registeredPacker = findViewById(R.id.registered_packer);
        layoutRegisteredPackerType = findViewById(R.id.layout_registered_packer_type);
        tvRegisteredPackerType = findViewById(R.id.tv_registered_packer_type);
        btnPrintLabel = findViewById(R.id.btn_print_label);
        layoutPrintLabel = findViewById(R.id.layout_print_label);
        tvPrintingLabelTime = findViewById(R.id.tv_printing_label_time);
        tvPrintingLabelRules = findViewById(R.id.tv_printing_label_rules);
        cbLabel = findViewById(R.id.cb_label);
        btnTakePicture = findViewById(R.id.btn_take_picture);
        btnUnboxing = findViewById(R.id.unboxing);
        btnShowJobTag = findViewById(R.id.showJobTag);
        exchangeBatch = findViewById(R.id.exchangeBatch);
        layoutExchangeBatch = findViewById(R.id.layoutExchangeBatch);
        barcodeRecycleview = findViewById(R.id.barcodeRecycleview);
        btnGoodsMark = findViewById(R.id.btn_goods_mark);
    }

    /**
     * Creates a new presenter on every call and keeps no reference, so two calls give two
     * independent presenters; whoever calls it must hold on to the instance it gets.
     */
    @Override
    public OutStockCheckSetPresenter getPresenter() {
        return new OutStockCheckSetPresenter();
    }

    /**
     * Each getter returns the field set in init and does no lookup or null check of its own.
     */
    @Override
    public ToggleButton getBtnPrint() {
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
    public ToggleButton getAddPack() {
        return addPack;
    }

    @Override
    public ToggleButton getShowMaterials() {
        return showMaterials;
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

    /**
     * Returns showInvoiceInfo; the name differs from the field.
     */
    @Override
    public ToggleButton getBtnInvoiceInfo() {
        return showInvoiceInfo;
    }

    /**
     * Returns the invoice detail container bound to li_order_detail_show_check.
     */
    @Override
    public LinearLayout getLayoutShowInvoiceDetail() {
        return showInvoiceDetail;
    }

    @Override
    public CheckBox getPickerBoxCb() {
        return pickerBoxCb;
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
    public LinearLayout getLayoutQuickCode() {
        return layoutQuickCode;
    }

    /**
     * Returns etCompleteCheckingCode from et_complete_checking_code.
     */
    @Override
    public EditText getEtCheckComplete() {
        return etCompleteCheckingCode;
    }

    @Override
    public EditText getEtUnpack() {
        return etUnpackingCode;
    }

    /**
     * Returns etReset, bound to et_reset_code.
     */
    @Override
    public EditText getEtRet() {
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
    public ToggleButton getBtnPendingOrder() {
        return btnPendingOrder;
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

    /**
     * Returns registWeight, bound to regist_weight.
     */
    @Override
    public ToggleButton getBtnWeightRegist() {
        return registWeight;
    }

    /**
     * Returns the list bound to R.id.recycleview, not barcodeRecycleview.
     */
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

    /**
     * Returns layoutRegisterMaterials, widened from LinearLayout to View by the interface
     * signature.
     */
    @Override
    public View getLayoutRegisterMaterialsLayout() {
        return layoutRegisterMaterials;
    }

    /**
     * Returns layoutMaterialsReplace, also widened to View.
     */
    @Override
    public View getMaterialsReplaceLayout() {
        return layoutMaterialsReplace;
    }

    @Override
    public ToggleButton getBtnRegisterMaterials() {
        return registerMaterials;
    }

    @Override
    public ToggleButton getBtnMustRegisterMaterials() {
        return mustRegisterMaterials;
    }

    @Override
    public ToggleButton getBtnReplaceMaterials() {
        return replaceMaterials;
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
        return tvPreview;
    }

    /**
     * Returns the field named view, bound to R.id.view.
     */
    @Override
    public View getPatchView() {
        return view;
    }

    /**
     * Returns llPackageNo, bound to ll_package_no.
     */
    @Override
    public LinearLayout getLayoutPackageCreate() {
        return llPackageNo;
    }

    /**
     * Returns tvPackageType, bound to tv_package_type.
     */
    @Override
    public TextView getTvPackageCreate() {
        return tvPackageType;
    }

    /**
     * Returns fillingCount, bound to btn_filling_count.
     */
    @Override
    public ToggleButton getBtnGoodsInspected() {
        return fillingCount;
    }

    /**
     * Returns layoutGoodsAlias, bound to layout_goods_alias.
     */
    @Override
    public LinearLayout getLayoutGoodsNameSource() {
        return layoutGoodsAlias;
    }

    /**
     * Returns tvGoodsAlias, bound to tv_goods_alias.
     */
    @Override
    public TextView getTvGoodsNameSource() {
        return tvGoodsAlias;
    }

    /**
     * Returns showGoodsAlias, bound to show_goods_alias.
     */
    @Override
    public ToggleButton getBtnGoodsNameType() {
        return showGoodsAlias;
    }

    /**
     * Returns registeredDistributor, bound to registered_distributor.
     */
    @Override
    public ToggleButton getBtnRegisterShipper() {
        return registeredDistributor;
    }

    /**
     * Returns layoutRegistrationType, bound to layout_registration_type.
     */
    @Override
    public LinearLayout getLayoutRegisterShipper() {
        return layoutRegistrationType;
    }

    /**
     * Returns tvRegistrationType, bound to tv_registration_type.
     */
    @Override
    public TextView getTvRegisterShipperType() {
        return tvRegistrationType;
    }

    /**
     * Returns registeredPacker, bound to registered_packer.
     */
    @Override
    public ToggleButton getBtnRegisterPacker() {
        return registeredPacker;
    }

    /**
     * Returns layoutRegisteredPackerType, bound to layout_registered_packer_type.
     */
    @Override
    public LinearLayout getLayoutRegisterPacker() {
        return layoutRegisteredPackerType;
    }

    @Override
    public TextView getTvRegisterPackerType() {
        return tvRegisteredPackerType;
    }

    @Override
    public ToggleButton getBtnPrintLabel() {
        return btnPrintLabel;
    }

    /**
     * Returns layoutPrintLabel, bound to layout_print_label.
     */
    @Override
    public LinearLayout getLayoutPrintLabelTime() {
        return layoutPrintLabel;
    }

    /**
     * Returns tvPrintingLabelTime, bound to tv_printing_label_time.
     */
    @Override
    public TextView getTvLabelPrintingTime() {
        return tvPrintingLabelTime;
    }

    @Override
    public TextView getTvLabelPrintingRules() {
        return tvPrintingLabelRules;
    }

    /**
     * Returns cbLabel, bound to cb_label.
     */
    @Override
    public CheckBox getLabelCb() {
        return cbLabel;
    }

    @Override
    public ToggleButton getBtnTakePicture() {
        return btnTakePicture;
    }

    /**
     * Returns btnUnboxing, bound to R.id.unboxing.
     */
    @Override
    public ToggleButton getBtnUnBoxing() {
        return btnUnboxing;
    }

    /**
     * Returns btnShowJobTag, bound to R.id.showJobTag.
     */
    @Override
    public ToggleButton getBtnJobTag() {
        return btnShowJobTag;
    }

    /**
     * Returns exchangeBatch, bound to R.id.exchangeBatch.
     */
    @Override
    public ToggleButton getBtnExchangeBatch() {
        return exchangeBatch;
    }

    @Override
    public LinearLayout getLayoutExchangeBatch() {
        return layoutExchangeBatch;
    }

    /**
     * Returns the second list, bound to barcodeRecycleview, not the one from getRecyclerView.
     */
    @Override
    public RecyclerView getBarcodeRecycleview() {
        return barcodeRecycleview;
    }

    /**
     * Returns btnGoodsMark, bound to btn_goods_mark; like every getter here, it is null until init
     * has run.
     */
    @Override
    public ToggleButton getBtnGoodsMark() {
        return btnGoodsMark;
    }


}
