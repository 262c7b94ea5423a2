/*
 * Declares the widgets a screen exposes. These are a list, a change-type row with label and icon,
 * a location area with empty-space, location and goods amount labels, change and reset position
 * labels, and a search icon. It also has an owner row, a scan input with its icon, and submit and
 * next-position buttons.
 */
package com.example.distribution.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface NoListView extends AppBaseView {

    RecyclerView getRecyclerView();
    LinearLayout getLayoutChangeType();
    TextView getTvChangeType();
    ImageView getChangeTypeIv();
    RelativeLayout getLayoutLocation();
    TextView getEmptySpace();
    TextView getTvOnLocation();
    TextView getTvGoodsAmount();
    TextView getTvChangePosition();
    TextView getTvResetPosition();
    ImageView getSearchIv();
    LinearLayout getLayoutOwner();
    TextView getTvOwnerName();
    ScanEditText getScanEditText();
    ImageView getScanIv();
    AppCompatButton getBtnSubmit();
    AppCompatButton getBtnNextPosition();
    TextView getTvReset();
    /**
     * A memo input with its clear icon.
     */
    EditText getMemoEt();
    ImageView getMemoClear();


}
