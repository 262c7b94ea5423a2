package df.jky.pda.common.sncheckout.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * The serial check-out pages' widgets (scan field, serial list, count, confirm button), read and
 * set by GoodsSerialCheckOutPresenter, InspectSerialCheckOutPresenter and
 * TaskPickSerialCheckPresenter.
 */
public interface GoodsSerialCheckOutView extends AppBaseView {

    ScanEditText getSerialNo();

    RecyclerView getSerialList();

    TextView getSnTotalView();

    Button getConfirmBtn();
}
