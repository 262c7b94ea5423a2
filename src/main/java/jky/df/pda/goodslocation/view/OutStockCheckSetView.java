/*
 * Settings-screen contract for outbound checking that hands out about sixty widgets: many on/off
 * toggles, row layouts paired with value labels, free-text fields, checkboxes and two lists, all
 * inside a ScrollView. It holds no data of its own; every setting lives in the returned widgets,
 * so code that loads or saves settings must read or write each widget one by one.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface OutStockCheckSetView extends AppBaseView {
    ScrollView getScrollView();

    LinearLayout getLayoutMaterialsApply();

    TextView getTvMaterialsApply();
    /**
     * ToggleButton here is com.zcw.togglebutton.ToggleButton, not android.widget.ToggleButton, so
     * its state must be read and set through that library's API.
     */
    ToggleButton getShowMaterials();

    ToggleButton getBtnJobTag();

    LinearLayout getLayoutCameraAisle();

    TextView getTvCameraAisle();

    View getLayoutRegisterMaterialsLayout();

    ToggleButton getBtnRegisterMaterials();

    ToggleButton getBtnVideoFunction();

    ToggleButton getBtnTakePicture();

    ToggleButton getBtnMustRegisterMaterials();

    ToggleButton getBtnReplaceMaterials();

    ToggleButton getBtnRegisterPacker();

    ToggleButton getBtnGoodsInspected();

    ToggleButton getBtnGoodsMark();

    ToggleButton getBtnGoodsNameType();

    ToggleButton getBtnGoodsNumber();

    ToggleButton getBtnInspectionCount();

    ToggleButton getBtnRegisterShipper();

    ToggleButton getBtnWeightRegist();
    ToggleButton getBtnUniversalCode();

    ToggleButton getBtnQuickCode();

    ToggleButton getBtnPrint();
    ToggleButton getBtnPendingOrder();

    ToggleButton getBtnPrintLabel();
    ToggleButton getBtnInvoiceInfo();

    ToggleButton getBtnExchangeBatch();
    ToggleButton getBtnUnBoxing();

    /**
     * From here the getters come in LinearLayout and TextView pairs that share a name stem, such
     * as getLayoutCameraType with getTvCameraType; renaming one side breaks the pairing for
     * readers.
     */
    LinearLayout getLayoutCameraPosition();

    TextView getTvCameraPosition();

    LinearLayout getLayoutCameraType();

    TextView getTvCameraType();

    LinearLayout getLayoutCameraVideoPosition();

    TextView getTvCameraVideoPosition();

    LinearLayout getLayoutRegisterPacker();

    TextView getTvRegisterPackerType();

    LinearLayout getLayoutRegisterShipper();

    TextView getTvRegisterShipperType();

    LinearLayout getLayoutWeightType();

    TextView getTvWeightType();

    LinearLayout getLayoutWeightUnit();

    TextView getTvWeightUnit();

    LinearLayout getLayoutGoodsNameSource();

    TextView getTvGoodsNameSource();

    LinearLayout getLayoutPackageCreate();

    TextView getTvPackageCreate();



    LinearLayout getLayoutQuickCode();

    /**
     * The EditText getters give free-text input, which this interface leaves unparsed; any checks
     * on numbers or format must happen in the caller.
     */
    EditText getEtUniversalCode();

    LinearLayout getLayoutExchangeBatch();

    ToggleButton getAddPack();
    EditText getEtUnpack();

    View getPatchView();
    EditText getEtRet();

    LinearLayout getLayoutShowInvoiceDetail();
    View getPrintLayout();

    TextView getTvLabelPrintingTime();

    TextView getTvLabelPrintingRules();

    LinearLayout getLayoutPrintLabelTime();

    LinearLayout getLayoutPrintTime();

    TextView getTvPrintingTime();


    /**
     * The six CheckBox getters form a separate group of independent boxes; nothing here stops
     * several from being checked at once.
     */
    CheckBox getPickerBoxCb();

    CheckBox getPackListCb();
    CheckBox getPackBoxCb();

    CheckBox getLabelCb();

    CheckBox getPostCb();

    CheckBox getLogisticCb();

    EditText getEtCheckComplete();

    TextView getTvPreview();

    /**
     * Two distinct RecyclerViews are exposed, so callers must attach each adapter to the correct
     * getter.
     */
    RecyclerView getRecyclerView();

    RecyclerView getBarcodeRecycleview();

    View getMaterialsReplaceLayout();

}
