/*
 * Settings screen for summary-sheet picking. It finds the rows, labels and toggles for window
 * style, goods scan mode, pane size, printing, print timing, document type, pick style, location
 * jumping, print type, fields, stock and position switching. It exposes them through
 * SummarySheetSetView, paired with the SummarySheetSetPresenter from getPresenter. Apart from one
 * fixed pick-style caption and the visibility of two rows, the activity sets no values itself.
 * Reading and saving the settings happen through whatever uses these getters.
 */
package com.example.distribution.activity.summarysheetpicking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.SummarySheetSetPresenter;
import com.example.distribution.view.SummarySheetSetView;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 汇总单拣货设置
 */
public class SummarySheetSetActivity extends BaseActivity implements SummarySheetSetView {
    /**
     * 按汇总单的窗口样式
     */
    TextView tvWindowStyle;
    LinearLayout layoutWindowStyle;
    /**
     * 扫描设置的模式
     */
    LinearLayout layoutGoodsScan;
    TextView tvGoodsScan;
    /**
     * 窗格的尺寸（行/列）
     */
    TextView tvPaneSize;
    LinearLayout layoutPaneSize;

    /**
     * 拣货时是否需要打印
     */
    LinearLayout layoutPrint;
    ToggleButton btnPrint;
    /**
     * 打印时机设置的布局
     */
    TextView tvPrintingTime;
    LinearLayout layoutPrintTime;

    /**
     * 打印单据的类型设置
     */
    TextView tvDocumentType;
    LinearLayout layoutDocumentType;


    /**
     * 拣货风格设置
     */
    TextView tvPickStytle;
    LinearLayout layoutPickStyle;

    /**
     * 库位跳拣设置
     */
    LinearLayout layoutPositionJump;
    TextView tvPositionJump;

    /**
     * 打印单据类型设置
     */
    LinearLayout layoutPrintType;
    TextView tvPrintType;

    /**
     * layoutField is the row holding btnField. layoutPrintNumber is looked up in init like the
     * other rows.
     */
    LinearLayout layoutField, layoutPrintNumber;
    /**
     * A second pick-style caption, separate from tvPickStytle; it gets its text once in init.
     */
    TextView tvPickStytle1;
    /**
     * Toggles for the field, stock and position-switch options. Each is returned by its own getter
     * so the presenter side can read or change it.
     */
    ToggleButton btnField;
    ToggleButton btnStock;
    ToggleButton btnSwitchPosition;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_summary_sheet_set;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_summary_pick_set));
        // Set on every init, before any view lookup, so the inherited flag is already true while
        // the rest of the screen is built.
        isLocalSettingActivity = true;
        tvWindowStyle = findViewById(R.id.tv_window_style);
        layoutWindowStyle = findViewById(R.id.layout_window_style);
        layoutGoodsScan = findViewById(R.id.layout_goods_scan);
        tvGoodsScan = findViewById(R.id.tv_goods_scan);
        layoutPaneSize = findViewById(R.id.layout_pane_size);
        layoutPrint = findViewById(R.id.layout_print);
        tvPaneSize = findViewById(R.id.tv_pane_size);
        // The id btn_Print uses a capital P. If it does not match the layout, btnPrint is null and
        // getBtnPrint returns null.
        btnPrint = findViewById(R.id.btn_Print);
        tvPrintingTime = findViewById(R.id.tv_printing_time);
        tvDocumentType = findViewById(R.id.tv_document_type);
        layoutPrintTime = findViewById(R.id.layout_print_time);
        layoutDocumentType = findViewById(R.id.layout_document_type);
        layoutPickStyle = findViewById(R.id.layout_pick_style);
        tvPickStytle = findViewById(R.id.tv_pick_style);
        layoutPositionJump = findViewById(R.id.layout_position_jump);
        tvPositionJump = findViewById(R.id.tv_position_jump);
        layoutPrintType = findViewById(R.id.layout_print_type);
        layoutPrintNumber = findViewById(R.id.layout_print_number);
        tvPrintType = findViewById(R.id.tv_print_type);
        btnField = findViewById(R.id.btn_field);
        layoutField = findViewById(R.id.layout_field);
        tvPickStytle1 = findViewById(R.id.tv_pick_style_1);
        btnStock = findViewById(R.id.btn_stock);
        btnSwitchPosition = findViewById(R.id.btnSwitchPosition);
        // This caption is set here because no getter returns tvPickStytle1, so nothing outside
        // this method can reach it.
        tvPickStytle1.setText(Util.getString(R.string.dis_picking_method));
        // The print-type row is hidden on every init. getLayoutPrintType and getTvPrintType still
        // return its views, so a caller can still change them or make the row visible.
        layoutPrintType.setVisibility(View.GONE);
        // The location-jump row is hidden only on the Wdgj normal PDA type; on other types it
        // keeps its layout visibility.
        if (PdaTypeUtil.isWdgjNormal()) {
            layoutPositionJump.setVisibility(View.GONE);
        }
    }

    @Override
    public SummarySheetSetPresenter getPresenter() {
        // A new presenter is built per call.
        return new SummarySheetSetPresenter();
    }

    @Override
    public TextView getTvWindowStyle() {
        return tvWindowStyle;
    }

    @Override
    public LinearLayout getLayoutWindowStyle() {
        return layoutWindowStyle;
    }

    @Override
    public TextView getTvPaneSize() {
        return tvPaneSize;
    }

    @Override
    public LinearLayout getLayoutPaneSize() {
        return layoutPaneSize;
    }

    @Override
    public LinearLayout getLayoutPrint() {
        return layoutPrint;
    }

    @Override
    public ToggleButton getBtnPrint() {
        return btnPrint;
    }

    @Override
    public TextView getTvPrintingTime() {
        return tvPrintingTime;
    }

    @Override
    public TextView getTvDocumentType() {
        return tvDocumentType;
    }

    @Override
    public LinearLayout getLayoutPrintTime() {
        return layoutPrintTime;
    }

    @Override
    public LinearLayout getLayoutDocumentType() {
        return layoutDocumentType;
    }

    @Override
    public LinearLayout getLayoutPickStyle() {
        return layoutPickStyle;
    }

    /**
     * Returns the field spelled tvPickStytle, not tvPickStytle1; the second caption has no getter.
     */
    @Override
    public TextView getTvPickStyle() {
        return tvPickStytle;
    }

    @Override
    public LinearLayout getLayoutGoodsScan() {
        return layoutGoodsScan;
    }

    @Override
    public TextView getTvGoodsScan() {
        return tvGoodsScan;
    }

    @Override
    public LinearLayout getLayoutPositionJump() {
        return layoutPositionJump;
    }

    @Override
    public TextView getTvPositionJump() {
        return tvPositionJump;
    }


    @Override
    public LinearLayout getLayoutPrintType() {
        // Returns the row that init always hides, so changes made through it are not seen unless
        // visibility is restored.
        return layoutPrintType;
    }

    @Override
    public TextView getTvPrintType() {
        return tvPrintType;
    }


    @Override
    public ToggleButton getBtnField() {
        return btnField;
    }

    @Override
    public LinearLayout getLayoutField() {
        return layoutField;
    }

    @Override
    public ToggleButton getBtnStock() {
        return btnStock;
    }

    @Override
    public ToggleButton getBtnSwitchPosition() {
        // Returns the toggle looked up by the camel-case id btnSwitchPosition, unlike the
        // snake-case ids of the other toggles.
        return btnSwitchPosition;
    }
}
