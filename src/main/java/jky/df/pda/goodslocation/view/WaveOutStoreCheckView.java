/*
 * Screen contract for wave outbound checking: a RecyclerView, a package-weight field, a scan
 * field, weight-unit, materials and tag labels, registration rows, a progress bar and a confirm
 * button. setOrderNo, getOrderNo and setCheckedCount pass plain strings rather than widgets.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface WaveOutStoreCheckView extends AppBaseView {
    RecyclerView getList();

    EditText getViewPackageWeight();

    ScanEditText getScanEdit();

    TextView getWeightUnitView();

    TextView getMaterials();

    /**
     * The materials-count label has no counterpart in OutStoreCheckView.
     */
    TextView getMaterialsCount();

    LinearLayout getLayoutMaterials();

    void setOrderNo(String orderNo);

    String getOrderNo();

    TextView getOrderTag();

    LinearLayout getLayoutRegistPicker();

    LinearLayout getLayoutRegistPacker();

    LinearLayout getLayoutWeight();

    ProductProgressBar getPbProgress();

    LinearLayout getLayoutProgress();

    TextView getRegistPickerView();

    TextView getRegistPackerView();

    /**
     * Takes the count already formatted as a String, so the implementer only shows it.
     */
    void setCheckedCount(String count);


    Button getBtnConfirm();

    /**
     * Spelled getMenuItem here but getMenueitem in the other interfaces, so code written against
     * one will not compile against the other.
     */
    View getMenuItem();
}
