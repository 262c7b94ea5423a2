/*
 * Settings contract for wave outbound checking with materials, packer, shipper and weight toggles
 * and their layout/label rows. Its getters match the names in OutStockCheckSetView, but the two
 * interfaces are unrelated, so one implementation cannot stand in for the other.
 */
package jky.df.pda.goodslocation.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface WaveOutStockCheckSetView extends AppBaseView {
    LinearLayout getLayoutMaterialsApply();

    TextView getTvMaterialsApply();
    ToggleButton getShowMaterials();

    LinearLayout getLayoutRegisterPacker();
    TextView getTvRegisterPackerType();

    ToggleButton getBtnRegisterMaterials();


    ToggleButton getBtnRegisterPacker();
    ToggleButton getBtnRegisterShipper();
    ToggleButton getBtnWeightRegist();

    /**
     * The scan-mode label appears only here and has no layout row getter beside it.
     */
    TextView getTvScanMode();

    LinearLayout getLayoutRegisterShipper();
    TextView getTvRegisterShipperType();

    LinearLayout getLayoutWeightType();

    TextView getTvWeightType();

    LinearLayout getLayoutWeightUnit();

    TextView getTvWeightUnit();
}
