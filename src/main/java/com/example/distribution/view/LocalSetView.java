/*
 * Declares the widgets of a settings screen, grouped into collapsible sections. The sections cover
 * other settings, pick mode, pick function, wave display and wave print. Each section has a row
 * layout, and most have a value label or a toggle for one setting. Implementers return these so
 * other code can read the current choices and write new ones.
 */
package com.example.distribution.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface LocalSetView extends AppBaseView{
    /**
     * Free-text inputs for a logistics bill and an invoice; more text inputs for completion,
     * picking-record count, suspend and reset follow further down.
     */
    EditText getEtLogisticsBill();
    LinearLayout getLayoutDocumentType();
    EditText getEtInvoice();
    LinearLayout getLayoutWindowStyle();
    LinearLayout getLayoutPickingRecordsNum();
    LinearLayout getLayoutPickStyle();
    LinearLayout getLayoutPickMode();
    LinearLayout getLayoutPositionJump();
    LinearLayout getLayoutField();
    LinearLayout getLayoutPickSubmit();
    LinearLayout getLayoutGoodsScan();
    LinearLayout getLayoutPrintType();
    LinearLayout getLayoutItemOnclick();
    LinearLayout getLayoutPrint();
    LinearLayout getLayoutQuickCode();
    LinearLayout getLayoutPaneSize();
    LinearLayout getLayoutPickStyleSame();
    LinearLayout getLayoutSimplifiedDisplay();
    /**
     * ToggleButton accessors return on/off switches from the com.zcw.togglebutton library rather
     * than platform widgets.
     */
    ToggleButton getBtnQuickCode();
    ToggleButton getBtnAutomaticPicking();
    ToggleButton getBtnScanCurrentPosition();
    /**
     * Each ShowHide icon is paired with a SetLayout accessor of the same section name below it,
     * one pair per section.
     */
    ImageView getOtherSetShowHide();
    ImageView getPickModeSetShowHide();
    ImageView getPickFuncSetShowHide();
    ImageView getWaveDisplaySetShowHide();
    ImageView getWavePrintSetShowHide();
    LinearLayout getOtherSetLayout();
    LinearLayout getPickModeSetLayout();
    LinearLayout getPickFuncSetLayout();
    LinearLayout getWaveDisplaySetLayout();
    LinearLayout getWavePrintSetLayout();
    LinearLayout getLayoutWaveType();
    LinearLayout getLayoutShowWaveLayout();
    EditText getEtCompletePicking();
    EditText getEtPickingRecordsNum();
    EditText getEtSuspendedPicking();
    EditText getEtReset();
    TextView getTvDocumentType();
    TextView getTvWindowStyle();
    TextView getTvPrintingTime();
    TextView getTvPickStyle();
    TextView getTvPickMode();
    TextView getTvPositionJump();
    TextView getTvGoodsScan();
    TextView getTvPickSubmit();
    TextView getTvPrintType();
    TextView getTvPaneSize();
    TextView getTvPickStyleSame();
    TextView getTvWaveType();
    ToggleButton getBtnAutoFillCount();
    ToggleButton getBtnSerialNumber();
    ToggleButton getBtnSimplifiedDisplay();
    ToggleButton getBtnItemOnclick();
    ToggleButton getBtnJumpBitByBit();
    ToggleButton getBtnStock();
    ToggleButton getBtnStorageSpace();
    ToggleButton getBtnField();
    ToggleButton getBtnPrint();
    ToggleButton getBtnManuallyMark();
    ToggleButton getBtnShowWaveLayout();
    ToggleButton getBtnHideQueryWaveCondition();
    ToggleButton getBtnSwitchPosition();
    ToggleButton getBtnShowPickingHistory();
    /**
     * Lists for voice settings, simplified-display fields, wave options and wave goods options.
     */
    RecyclerView getVoiceRecyclerView();
    RecyclerView getRvSimplifiedDisplay();
    RecyclerView getWaveRecyclerView();
    LinearLayout getLayoutPrintTime();
    RecyclerView getWaveGoodsRecyclerView();
    ToggleButton getBtnConfirmationPopup();
}
