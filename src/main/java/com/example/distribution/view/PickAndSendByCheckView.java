/*
 * Declares the widgets a check-based pick-and-send screen exposes. These are an order list, order
 * number, tag and logistics labels, a progress bar, a content layout, a scan input and a confirm
 * button.
 */
package com.example.distribution.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface PickAndSendByCheckView extends AppBaseView {
    RecyclerView getList();
    TextView getOrderNoView();
    TextView getOrderTag();
    /**
     * setCheckedCount pushes the checked count into the screen as text, while the other members
     * only return widgets.
     */
    void setCheckedCount(String count);
    ScanEditText getScanEdit();
    Button getBtnConfirm();
    LinearLayout getLayoutProgress();
    ProductProgressBar getPbProgress();
    LinearLayout getLayoutContent();
    TextView getOrderLogsticNoView();
    RelativeLayout getLayoutOrderLogstic();
}
