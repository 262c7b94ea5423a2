/*
 * Backs the wave-picking settings screen on a view-binding base class. The inherited viewBinding
 * field, of type DisActivityLocalSetBinding, holds every view. Each LocalSetView getter returns
 * one binding field, for a LocalSetPresenter created by getPresenter. init sets the title, sets
 * the inherited isLocalSettingActivity flag to true, and shows the automatic-picking row only when
 * DFCacheHelper.isStoreAccurate() is true. The class keeps no state of its own: every setting
 * value lives in the bound views.
 */
package com.example.distribution.activity.wave;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityLocalSetBinding;
import com.example.distribution.presenter.wave.LocalSetPresenter;
import com.example.distribution.view.LocalSetView;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;

/**
 * Suppresses the lint warning about R resource ids not being compile-time constants.
 */
@SuppressLint({"NonConstantResourceId"})
public class LocalSetActivity extends BaseViewBindingActivity<DisActivityLocalSetBinding> implements LocalSetView {
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_wave_pick_set));
        // The flag is inherited, not declared here; this class only sets it, on every init call.
        isLocalSettingActivity = true;
        // When isStoreAccurate() is false nothing is changed, so the row keeps the visibility
        // given in the layout XML; init never hides it.
        if (DFCacheHelper.isStoreAccurate()){
            viewBinding.layoutAutomaticPicking.setVisibility(View.VISIBLE);
        }

    }

    // Returns a new presenter on each call; no instance is kept by this activity.
    @Override
    public LocalSetPresenter getPresenter() {
        return new LocalSetPresenter();
    }

    // Each getter reads the inherited viewBinding directly, so it is only usable once viewBinding
    // has been set by the base class.
    @Override
    public TextView getTvWindowStyle() {
        return viewBinding.tvWindowStyle;
    }

    @Override
    public LinearLayout getLayoutWindowStyle() {
        return viewBinding.layoutWindowStyle;
    }

    @Override
    public TextView getTvPaneSize() {
        return viewBinding.tvPaneSize;
    }

    @Override
    public LinearLayout getLayoutPaneSize() {
        return viewBinding.layoutPaneSize;
    }

    @Override
    public LinearLayout getLayoutPrint() {
        return viewBinding.layoutPrint;
    }

    // ToggleButton comes from the com.zcw.togglebutton library; this class neither reads nor sets
    // its on/off state.
    @Override
    public ToggleButton getBtnPrint() {
        return viewBinding.btnPrint;
    }

    @Override
    public TextView getTvPrintingTime() {
        return viewBinding.tvPrintingTime;
    }

    @Override
    public TextView getTvDocumentType() {
        return viewBinding.tvDocumentType;
    }

    @Override
    public LinearLayout getLayoutPrintTime() {
        return viewBinding.layoutPrintTime;
    }

    @Override
    public LinearLayout getLayoutDocumentType() {
        return viewBinding.layoutDocumentType;
    }

    @Override
    public LinearLayout getLayoutPickStyle() {
        return viewBinding.layoutPickStyle;
    }

    @Override
    public TextView getTvPickStyle() {
        return viewBinding.tvPickStyle;
    }

    @Override
    public LinearLayout getLayoutGoodsScan() {
        return viewBinding.layoutGoodsScan;
    }

    @Override
    public TextView getTvGoodsScan() {
        return viewBinding.tvGoodsScan;
    }

    @Override
    public LinearLayout getLayoutPositionJump() {
        return viewBinding.layoutPositionJump;
    }

    @Override
    public TextView getTvPositionJump() {
        return viewBinding.tvPositionJump;
    }

    @Override
    public LinearLayout getLayoutPrintType() {
        return viewBinding.layoutPrintType;
    }

    @Override
    public TextView getTvPrintType() {
        return viewBinding.tvPrintType;
    }

    // The field, quick-code, serial-number, stock and position toggles are returned bare; any
    // listeners or saved values are attached by their caller.
    @Override
    public ToggleButton getBtnField() {
        return viewBinding.btnField;
    }

    @Override
    public LinearLayout getLayoutField() {
        return viewBinding.layoutField;
    }


    @Override
    public ToggleButton getBtnQuickCode() {
        return viewBinding.btnQuickCode;
    }

    @Override
    public LinearLayout getLayoutQuickCode() {
        return viewBinding.layoutQuickCode;
    }


    // These EditText getters return the live input fields; no input type, range or empty-text
    // handling is applied here, so callers must validate the text themselves.
    @Override
    public EditText getEtCompletePicking() {
        return viewBinding.etCompletePicking;
    }

    @Override
    public EditText getEtSuspendedPicking() {
        return viewBinding.etSuspendedPicking;
    }

    @Override
    public EditText getEtReset() {
        return viewBinding.etReset;
    }

    @Override
    public EditText getEtLogisticsBill() {
        return viewBinding.etLogisticsBill;
    }

    @Override
    public EditText getEtInvoice() {
        return viewBinding.etInvoice;
    }

    // Wave type and pick-submit rows follow the same pattern: a LinearLayout row plus a TextView
    // that shows the current choice.
    @Override
    public LinearLayout getLayoutWaveType() {
        return viewBinding.layoutWaveType;
    }

    @Override
    public TextView getTvWaveType() {
        return viewBinding.tvWaveType;
    }

    @Override
    public LinearLayout getLayoutPickSubmit() {
        return viewBinding.layoutPickSubmit;
    }

    @Override
    public TextView getTvPickSubmit() {
        return viewBinding.tvPickSubmit;
    }

    @Override
    public ToggleButton getBtnSerialNumber() {
        return viewBinding.btnSerialNumber;
    }

    @Override
    public ToggleButton getBtnStock() {
        return viewBinding.btnStock;
    }

    @Override
    public ToggleButton getBtnSwitchPosition() {
        return viewBinding.btnSwitchPosition;
    }

    // Three lists are exposed: voice, wave and wave goods.
    @Override
    public RecyclerView getVoiceRecyclerView() {
        return viewBinding.voiceRecyclerView;
    }

    @Override
    public RecyclerView getWaveRecyclerView() {
        return viewBinding.waveRecyclerView;
    }

    // The getter name and the binding field differ: the field is goodsRecyclerView, generated from
    // the layout id.
    @Override
    public RecyclerView getWaveGoodsRecyclerView() {
        return viewBinding.goodsRecyclerView;
    }

    @Override
    public ToggleButton getBtnStorageSpace() {
        return viewBinding.btnStorageSpace;
    }

    @Override
    public LinearLayout getLayoutPickMode() {
        return viewBinding.layoutPickMode;
    }

    @Override
    public TextView getTvPickMode() {
        return viewBinding.tvPickMode;
    }

    @Override
    public ToggleButton getBtnScanCurrentPosition() {
        return viewBinding.btnScanCurrentPosition;
    }

    @Override
    public ToggleButton getBtnManuallyMark() {
        return viewBinding.btnManuallyMark;
    }

    @Override
    public ToggleButton getBtnConfirmationPopup() {
        return viewBinding.btnConfirmationPopup;
    }

    @Override
    public ToggleButton getBtnShowWaveLayout() {
        return viewBinding.btnShowWaveLayout;
    }

    // The binding field is llShowWaveLayout, not a name matching the getter; renaming the layout
    // id changes this field.
    @Override
    public LinearLayout getLayoutShowWaveLayout() {
        return viewBinding.llShowWaveLayout;
    }

    @Override
    public ToggleButton getBtnJumpBitByBit() {
        return viewBinding.btnJumpBitByBit;
    }
    // The binding field is btnShowHistory, shorter than the getter name.
    @Override
    public ToggleButton getBtnShowPickingHistory() {
        return viewBinding.btnShowHistory;
    }

    // The binding field is etRecordsNum, with llPickingRecordsNum as its row below; no count limit
    // is enforced in this class.
    @Override
    public EditText getEtPickingRecordsNum() {
        return viewBinding.etRecordsNum;
    }

    @Override
    public LinearLayout getLayoutPickingRecordsNum() {
        return viewBinding.llPickingRecordsNum;
    }

    // The button is returned whether or not init made layoutAutomaticPicking visible, so callers
    // cannot infer visibility from this getter.
    @Override
    public ToggleButton getBtnAutomaticPicking() {
        return viewBinding.btnAutomaticPicking;
    }

    // A second pick-style pair, with Same in its name, kept apart from layoutPickStyle and
    // tvPickStyle above.
    @Override
    public LinearLayout getLayoutPickStyleSame() {
        return viewBinding.layoutPickStyleSame;
    }

    @Override
    public TextView getTvPickStyleSame() {
        return viewBinding.tvPickStyleSame;
    }

    @Override
    public ToggleButton getBtnHideQueryWaveCondition() {
        return viewBinding.btnHideQueryWaveCondition;
    }

    // Five show/hide icons whose names match the five section layouts returned from
    // getPickModeSetLayout onward: pickModeSet, pickFuncSet, waveDisplaySet, wavePrintSet and
    // otherSet.
    @Override
    public ImageView getPickModeSetShowHide() {
        return viewBinding.pickModeSetShowHide;
    }

    @Override
    public ImageView getPickFuncSetShowHide() {
        return viewBinding.pickFuncSetShowHide;
    }

    @Override
    public ImageView getWaveDisplaySetShowHide() {
        return viewBinding.waveDisplaySetShowHide;
    }

    @Override
    public ImageView getWavePrintSetShowHide() {
        return viewBinding.wavePrintSetShowHide;
    }

    @Override
    public ImageView getOtherSetShowHide() {
        return viewBinding.otherSetShowHide;
    }

    // The section containers matching the icons above; this class changes none of their visibility
    // itself.
    @Override
    public LinearLayout getPickModeSetLayout() {
        return viewBinding.pickModeSetLayout;
    }

    @Override
    public LinearLayout getPickFuncSetLayout() {
        return viewBinding.pickFuncSetLayout;
    }

    @Override
    public LinearLayout getWaveDisplaySetLayout() {
        return viewBinding.waveDisplaySetLayout;
    }

    @Override
    public LinearLayout getWavePrintSetLayout() {
        return viewBinding.wavePrintSetLayout;
    }

    @Override
    public LinearLayout getOtherSetLayout() {
        return viewBinding.otherSetLayout;
    }

    // The simplified-display toggle, its list and its row come from three separate binding fields:
    // btnSimplifiedDisplay, RvSimplifiedDisplay and layoutSimplifiedDisplay.
    @Override
    public ToggleButton getBtnSimplifiedDisplay() {
        return viewBinding.btnSimplifiedDisplay;
    }

    // The binding field starts with a capital R, because view binding derives field names from the
    // layout id; renaming that id changes this reference.
    @Override
    public RecyclerView getRvSimplifiedDisplay() {
        return viewBinding.RvSimplifiedDisplay;
    }

    @Override
    public LinearLayout getLayoutItemOnclick() {
        return viewBinding.layoutItemOnclick;
    }

    @Override
    public ToggleButton getBtnItemOnclick() {
        return viewBinding.btnItemOnclick;
    }

    // Unlike most toggles here, the auto-fill-count button has no row getter of its own.
    @Override
    public ToggleButton getBtnAutoFillCount() {
        return viewBinding.btnAutoFillCount;
    }

    // Last getter; like the others, it holds no logic beyond returning the binding field.
    @Override
    public LinearLayout getLayoutSimplifiedDisplay() {
        return viewBinding.layoutSimplifiedDisplay;
    }
}
