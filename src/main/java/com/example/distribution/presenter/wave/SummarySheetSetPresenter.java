/*
 * Drives the summary-sheet picking settings screen. It loads the saved SummaryPickSetBean from
 * SummarySheetCache, shows each setting on the view, and writes the whole bean back to the cache
 * after every change. Clicks on setting rows go through onClick to one method per setting; each
 * refills an option list, opens a HeadPopupWindow anchored on that setting's text view and, on
 * selection, updates both the label and the bean. Toggle buttons update the bean directly through
 * listeners attached in initToggleChanged. The field-broadcast row's visibility depends on the
 * pick-style and goods-scan labels, so setLayoutField must run after those labels change.
 */
package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.cache.CacheResUtil;
import com.example.distribution.view.SummarySheetSetView;

import df.jky.pda.common.cache.SummaryPickSetBean;
import df.jky.pda.common.cache.SummarySheetCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总单拣货设置
 */
public class SummarySheetSetPresenter extends BasePresenter<SummarySheetSetView> implements View.OnClickListener {
    /**
     * styleList is shared by every popup except pane size, and each opener clears and refills it
     * before building a new HeadPopupWindow. paneList is built once in init and never cleared.
     */
    private List<String> styleList, paneList;
    /**
     * The single settings object this presenter mutates; every change saves this same instance
     * through SummarySheetCache.putPickSetBean.
     */
    private SummaryPickSetBean pickSetBean;
    /**
     * Replaced each time a popup opens, so only the latest one is held.
     */
    private HeadPopupWindow headPopupWindow;

    @Override
    public void init() {
        // initView runs before the lists are created; this works because the lists are only read
        // from click handlers, which fire after init returns.
        initView();
        styleList = new ArrayList<>();
        paneList = new ArrayList<>();
        // These two entries are overwritten on every popup open, since each opener clears
        // styleList first.
        styleList.add(Util.getString(R.string.dis_pane_distribution));
        styleList.add(Util.getString(R.string.dis_text_distribution));
        // Options are shown with leading padding, but setPaneSize maps a selection back to a size
        // by its position, not by parsing this text, so the padding never reaches the bean. The
        // order 4 to 8 here must match that switch.
        paneList.add("                " + "4");
        paneList.add("                " + "5");
        paneList.add("                " + "6");
        paneList.add("                " + "7");
        paneList.add("                " + "8");
    }

    private void initView() {
        getView().getLayoutWindowStyle().setOnClickListener(this);
        getView().getLayoutPaneSize().setOnClickListener(this);
        getView().getLayoutPrintTime().setOnClickListener(this);
        getView().getLayoutDocumentType().setOnClickListener(this);
        getView().getLayoutPickStyle().setOnClickListener(this);
        getView().getLayoutGoodsScan().setOnClickListener(this);
        getView().getLayoutPositionJump().setOnClickListener(this);
        getView().getLayoutPrintType().setOnClickListener(this);
        // Reads the saved settings once; every later change goes to this same instance.
        pickSetBean = SummarySheetCache.getPickSetBean();
        getView().getTvPaneSize().setText(pickSetBean.getPaneSize() + "");
        // A blank document type or print time gets a default in memory only; it reaches the cache
        // only when a later change calls putPickSetBean.
        if (TextUtils.isEmpty(pickSetBean.getDocumentType())) {
            pickSetBean.setDocumentType("汇总单(先拣后分)");
        }

        if (TextUtils.isEmpty(pickSetBean.getPrintTime())) {
            pickSetBean.setPrintTime("开始拣货");
        }
        // Stored values are plain Chinese keys, each passed through CacheResUtil.getResString
        // before display. setLayoutField later compares these label texts to resource strings, so
        // the labels must be set before it runs.
        getView().getTvWindowStyle().setText(CacheResUtil.getResString(pickSetBean.getPickStyle()));
        getView().getTvPickStyle().setText(CacheResUtil.getResString(pickSetBean.getWavePickStytle()));
        getView().getTvGoodsScan().setText(CacheResUtil.getResString(pickSetBean.getGoodsScanType()));
        getView().getTvPositionJump().setText(CacheResUtil.getResString(pickSetBean.getPositionJumpType()));
        getView().getTvPrintingTime().setText(CacheResUtil.getResString(pickSetBean.getPrintTime()));
        getView().getTvDocumentType().setText(CacheResUtil.getResString(pickSetBean.getDocumentType()));
        // Toggles are only switched on here, never off, so when a flag is false they keep whatever
        // default state the view gives them.
        if (pickSetBean.isPrint()) {
            getView().getBtnPrint().setToggleOn();
        }
        if (pickSetBean.isSwitchPosition()) {
            getView().getBtnSwitchPosition().setToggleOn();
        }

        // The print options block follows the print flag, and the print toggle listener keeps it
        // in step afterwards.
        if (pickSetBean.isPrint()) {
            getView().getLayoutPrint().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutPrint().setVisibility(View.GONE);
        }
        // setLayoutField runs before initToggleChanged, so the field and stock toggles get their
        // starting state from the bean before their change listeners are attached.
        setLayoutField();
        initToggleChanged();

    }

    private void initToggleChanged() {
        // Field broadcast and stock display are stored as ints 1 or 0, whereas print and switch
        // position are stored as booleans.
        getView().getBtnField().setOnToggleChanged(on -> {
            if (on) {
                pickSetBean.setFieldBroadcast(1);
            } else {
                pickSetBean.setFieldBroadcast(0);
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
        getView().getBtnStock().setOnToggleChanged(on -> {
            if (on) {
                pickSetBean.setShowStock(1);
            } else {
                pickSetBean.setShowStock(0);
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });

        // Besides saving, this keeps the print options block visible only while printing is on.
        getView().getBtnPrint().setOnToggleChanged(on -> {
            if (on) {
                pickSetBean.setPrint(true);
                getView().getLayoutPrint().setVisibility(View.VISIBLE);
            } else {
                pickSetBean.setPrint(false);
                getView().getLayoutPrint().setVisibility(View.GONE);
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });

        getView().getBtnSwitchPosition().setOnToggleChanged(on -> {
            pickSetBean.setSwitchPosition(on);
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the view id picks the setting handler; ids not
        // listed here do nothing further.
        super.onClick(v);
        if (v.getId() == R.id.layout_window_style) {
            setWindowStyle();
        } else if (v.getId() == R.id.layout_pane_size) {
            setPaneSize();
        } else if (v.getId() == R.id.layout_pick_style) {
            setPickStyle();
        } else if (v.getId() == R.id.layout_goods_scan) {
            setGoodsScan();
        } else if (v.getId() == R.id.layout_position_jump) {
            setPositionJump();
        } else if (v.getId() == R.id.layout_print_time) {
            initPrintTime();
        } else if (v.getId() == R.id.layout_document_type) {
            initPrintType();
        }
    }

    /**
     * 打印时机
     */
    private void initPrintTime() {
        // Each popup open rebuilds the option list, and positions 0 and 1 below must follow this
        // add order.
        styleList.clear();
        styleList.add(Util.getString(R.string.common_start_picking));
        styleList.add(Util.getString(R.string.common_picking_up));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPrintingTime());
        // The bean stores a fixed Chinese key while the label gets the localized resource string.
        // Any position other than 0 or 1 changes nothing but still saves the bean.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    getView().getTvPrintingTime().setText(Util.getString(R.string.common_start_picking));
                    pickSetBean.setPrintTime("开始拣货");
                    break;
                case 1:
                    getView().getTvPrintingTime().setText(Util.getString(R.string.common_picking_up));
                    pickSetBean.setPrintTime("拣货完成");
                    break;
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 位置跳转
     */
    private void setPositionJump() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_automatic_skip));
        styleList.add(Util.getString(R.string.dis_scanning_cargo_position_jump));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPositionJump());
        // Position 0 selects automatic jump and 1 selects jump on scanning a location; the key is
        // written before the label.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setPositionJumpType("自动跳转");
                    getView().getTvPositionJump().setText(Util.getString(R.string.dis_automatic_skip));
                    break;
                case 1:
                    pickSetBean.setPositionJumpType("扫描货位跳转");
                    getView().getTvPositionJump().setText(R.string.dis_scanning_cargo_position_jump);
                    break;
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 汇总单打印方式
     */
    private void initPrintType() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_summary_sheet_pick_first));
        styleList.add(Util.getString(R.string.dis_summary_sheet_pick_and_dividet));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvDocumentType());
        // A selection also shows a toast with the chosen text before the label and the stored key
        // are updated.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_summary_sheet_pick_first));
                    getView().getTvDocumentType().setText(Util.getString(R.string.dis_summary_sheet_pick_first));
                    pickSetBean.setDocumentType("汇总单(先拣后分)");
                    break;
                case 1:
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_summary_sheet_pick_and_dividet));
                    getView().getTvDocumentType().setText(Util.getString(R.string.dis_summary_sheet_pick_and_dividet));
                    pickSetBean.setDocumentType("汇总单(边拣边分)");
                    break;
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 商品扫描方式
     */
    private void setGoodsScan() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_piece_by_piece));
        styleList.add(Util.getString(R.string.dis_scan_only_once));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvGoodsScan());
        // Choosing scan-only-once forces field broadcast to 0. setLayoutField then hides the field
        // row, because the goods-scan label now matches that option, and turns the field toggle
        // off to match the bean.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setGoodsScanType("逐件扫描");
                    getView().getTvGoodsScan().setText(Util.getString(R.string.dis_piece_by_piece));
                    break;
                case 1:
                    pickSetBean.setGoodsScanType("仅扫描一次");
                    getView().getTvGoodsScan().setText(Util.getString(R.string.dis_scan_only_once));
                    pickSetBean.setFieldBroadcast(0);
                    break;
            }
            // Must run after the label update above, since setLayoutField decides visibility from
            // the label text.
            setLayoutField();
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 拣货方式
     */
    private void setPickStyle() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_side_picking));
        styleList.add(Util.getString(R.string.dis_first_pick_up_later));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPickStyle());
        // Choosing pick-first-then-sort likewise forces field broadcast off, and setLayoutField
        // hides the field row for that label.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setWavePickStytle("边拣边分");
                    getView().getTvPickStyle().setText(Util.getString(R.string.dis_side_picking));
                    break;
                case 1:
                    pickSetBean.setWavePickStytle("先拣后分");
                    getView().getTvPickStyle().setText(Util.getString(R.string.dis_first_pick_up_later));
                    pickSetBean.setFieldBroadcast(0);
                    break;
            }
            setLayoutField();
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 窗格大小
     */
    private void setPaneSize() {
        // Uses paneList, which is never cleared, so this is the one popup that does not share
        // styleList.
        headPopupWindow = new HeadPopupWindow(paneList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPaneSize());
        headPopupWindow.setOnItemClicklistener(position -> {
            // Shifting by one makes case n mean the nth entry. For example, tapping position 2
            // gives case 3, which sets 6, matching the third entry in paneList. Positions outside
            // 0 to 4 match no case, and the bean is saved unchanged.
            switch (position + 1) {
                case 1:
                    getView().getTvPaneSize().setText("4");
                    pickSetBean.setPaneSize(4);
                    break;
                case 2:
                    getView().getTvPaneSize().setText("5");
                    pickSetBean.setPaneSize(5);
                    break;
                case 3:
                    getView().getTvPaneSize().setText("6");
                    pickSetBean.setPaneSize(6);
                    break;
                case 4:
                    getView().getTvPaneSize().setText("7");
                    pickSetBean.setPaneSize(7);
                    break;
                case 5:
                    getView().getTvPaneSize().setText("8");
                    pickSetBean.setPaneSize(8);
                    break;
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * 窗口风格
     */
    private void setWindowStyle() {
        // The same two options init put in styleList; they are rebuilt here because other popups
        // overwrite the shared list.
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_pane_distribution));
        styleList.add(Util.getString(R.string.dis_text_distribution));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvWindowStyle());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setPickStyle("窗格分布");
                    getView().getTvWindowStyle().setText(Util.getString(R.string.dis_pane_distribution));
                    break;
                case 1:
                    pickSetBean.setPickStyle("文字分布");
                    getView().getTvWindowStyle().setText(Util.getString(R.string.dis_text_distribution));
                    break;
            }
            SummarySheetCache.putPickSetBean(pickSetBean);
        });
    }


    /**
     * Hides the field row when the pick-style label is pick-first-then-sort or the goods-scan
     * label is scan-only-once. It reads the displayed text, not the bean, so those labels must
     * already be current. Both toggles are then set from the bean: a value of 1 turns a toggle on
     * and any other value turns it off.
     */
    private void setLayoutField() {
        if (getView().getTvPickStyle().getText().toString().equals(Util.getString(R.string.dis_first_pick_up_later))
                || getView().getTvGoodsScan().getText().toString().equals(Util.getString(R.string.dis_scan_only_once))) {
            getView().getLayoutField().setVisibility(View.GONE);
        } else {
            getView().getLayoutField().setVisibility(View.VISIBLE);
        }
        // Syncing in both directions here means a field broadcast forced to 0 by setGoodsScan or
        // setPickStyle shows on the toggle.
        if (pickSetBean.getFieldBroadcast() == 1) {
            getView().getBtnField().setToggleOn();
        } else {
            getView().getBtnField().setToggleOff();
        }

        if (pickSetBean.getShowStock() == 1) {
            getView().getBtnStock().setToggleOn();
        } else {
            getView().getBtnStock().setToggleOff();
        }
    }
}
