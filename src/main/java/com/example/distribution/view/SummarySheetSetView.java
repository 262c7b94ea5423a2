/*
 * Declares, beyond AppBaseView, the widgets of a summary-sheet settings screen: four toggle
 * buttons for on/off options and ten layouts, eight of which have a matching text view that shows
 * the chosen value, such as print type or pane size.
 */
package com.example.distribution.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface SummarySheetSetView extends AppBaseView {

    ToggleButton getBtnField();//显示自定义字段

    LinearLayout getLayoutField();//自定义字段布局

    LinearLayout getLayoutPrintTime();//打印布局

    LinearLayout getLayoutPrintType();//打印类型

    LinearLayout getLayoutGoodsScan();//商品扫描规则

    LinearLayout getLayoutPickStyle();//拣货方式

    LinearLayout getLayoutDocumentType();//选择出库单据类型

    LinearLayout getLayoutWindowStyle();//播种窗格状态

    /**
     * Unlike most of the setting layouts, the printer layout has no matching text view accessor.
     */
    LinearLayout getLayoutPrint();//打印机

    ToggleButton getBtnSwitchPosition();//多货位是否需要切换

    LinearLayout getLayoutPositionJump();//货架跳位

    ToggleButton getBtnStock();//显示库存

    ToggleButton getBtnPrint();//添加字段打印机

    LinearLayout getLayoutPaneSize();//窗格格子数

    TextView getTvPrintType();//打印类型显示

    TextView getTvGoodsScan();//商品扫描规则显示

    TextView getTvPickStyle();//拣货方式显示

    TextView getTvDocumentType();//出库都单据类型显示

    TextView getTvWindowStyle();//播种窗格状态显示

    TextView getTvPaneSize();//窗格格子数显示

    TextView getTvPrintingTime();//打印时间显示

    TextView getTvPositionJump();//货架跳位显示
}
