/*
 * Contract through which a return-by-goods presenter reaches this screen's list, owner display,
 * reset text, scan input, good/defective checkbox and confirm button without looking the views up
 * itself.
 */
package com.example.distribution.features.returngoods.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReturnByGoodsView extends AppBaseView {
    RecyclerView getRecyclerView();

    LinearLayout getLayoutOwner();

    TextView getTvOwnerName();

    TextView getTvReset();

    ScanEditText getEdtReturnGoods();

    //良品、不良品选择
    CheckBox getDisQcOkNg();

    AppCompatButton getBtnConfirm();

}
