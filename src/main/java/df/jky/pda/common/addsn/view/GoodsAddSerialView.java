/*
 * View contract for the serial entry screen: scan input, serial list, total label, confirm button
 * and dual-unique-code checkbox, which GoodsSerialToShowPresenter fills and partly hides.
 */
package df.jky.pda.common.addsn.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Description: 添加序列号
 */
public interface GoodsAddSerialView extends AppBaseView {
    ScanEditText getSerialNo();

    RecyclerView getSerialList();

    TextView getSnTotal();

    Button getConfirmBtn();

    CheckBox getCheckBoxDualUniqueCode();
}
