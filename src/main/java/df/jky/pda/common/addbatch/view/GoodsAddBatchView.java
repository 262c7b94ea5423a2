/*
 * Lists the views of the add-batch page that its presenter reads and changes: batch number,
 * supplier, production and expiry dates, shelf life and its unit, the row containers used to show
 * or hide each field, and the confirm button.
 */
package df.jky.pda.common.addbatch.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;

public interface GoodsAddBatchView extends AppBaseView {

    EditText getBatchNo();

    TextView getSupplierTextView();

    LinearLayout getSupplierLi();

    EditText getBatchNumber();

    LinearLayout getBatchNumberLi();

    TextView getBatchCreateDate();

    LinearLayout getBatchExpirationDateLi();

    TextView getBatchExpirationDate();

    LinearLayout getBatchCreateDateLi();

    LinearLayout getShelfLifeLi();

    EditText getShelfLifeEdt();

    TextView getShelfLifeUnitView();

    LinearLayout getShelfLifeUnitLi();

    Button getConfirmBtn();

    /**
     * Root content container of the page, apart from the individual field rows.
     */
    LinearLayout getllContentView();

    TextView getRightTextView();

    ImageView getIvSelectGspBatchnoView();

    ImageView getBatchPullDownImg();

    ImageView getBatchCreateDateImg();
}
