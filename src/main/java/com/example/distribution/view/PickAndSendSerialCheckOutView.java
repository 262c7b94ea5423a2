/*
 * Declares the widgets a serial-number check-out screen hands out beyond AppBaseView: a confirm
 * button, a scan input for serial numbers, their list and the heading text view.
 */
package com.example.distribution.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface PickAndSendSerialCheckOutView extends AppBaseView {

    /**
     * 确定按钮
     * @return
     */
    Button getConfirmBtn();

    /**
     * sn仓输入框
     * @return
     */
    ScanEditText getSerialNo();

    /**
     * 分拣序列号列表
     * @return
     */
    RecyclerView getSerialList();

    /**
     * 请输入分拣序列号的标题的文本内容的TextView
     * @return
     */
    TextView getSnTotalView();
}
