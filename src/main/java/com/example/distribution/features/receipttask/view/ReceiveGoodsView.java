/*
 * Exposes the widgets of a receive-goods screen, including two scan inputs, count and status
 * labels, a list, layout containers and a confirm button, so a presenter can read and update them
 * through this interface instead of through the activity type.
 */
package com.example.distribution.features.receipttask.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @FileName: ReceiveGoodsView
 * @Description: 后台主动收件View
 */
public interface ReceiveGoodsView extends AppBaseView{
    ScanEditText getScanEdit();
    TextView getTaskNoTxt();
    TextView getGoodsCount();
    TextView getUninnerCountTxt();
    TextView getInStorageTxt();
    RecyclerView getList();
    LinearLayout getLlBoxNo();
    TextView getEmptyBoxNoTxt();
    Button getConfirmBtn();
    TextView getInPositionTxt();
    /**
     * This is the second scan input, separate from getScanEdit; callers must pick the right one
     * for each kind of scan.
     */
    ScanEditText getEtPostage();
    TextView getBatchSetCount();
    LinearLayout getLiLayoutContent();
    View getMenueitem();

}
