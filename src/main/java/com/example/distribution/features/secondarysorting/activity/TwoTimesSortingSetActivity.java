/*
 * Lets the user view and change the second-sorting settings: pane display style, print timing,
 * document type, pane size, scan mode, print type, and two switches. init calls initView, which
 * loads the shared PrintBean and PickSetBean from PrintCache and PickSetCache, then fills the
 * labels from those beans. Each row opens a HeadPopupWindow built from an option list. Picking an
 * item updates the label, writes a fixed Chinese value into the bean and saves that whole bean
 * back to its cache at once. The switches save PrintBean the same way, so there is no separate
 * save step.
 */
package com.example.distribution.features.secondarysorting.activity;

import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityTwoTimesSortingSetBinding;
import com.example.distribution.cache.CacheResUtil;

import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *二次分拣设置
 */

public class TwoTimesSortingSetActivity extends BaseViewBindingActivity<DisActivityTwoTimesSortingSetBinding> implements View.OnClickListener {
    /**
     * Options for the pane size popup, filled once in init; entry order maps to sizes 4 to 8.
     */
    private List<String> paneList;
    /**
     * Option list reused by every popup except pane size; callers append to it, so it must be
     * cleared before each popup is built.
     */
    private List<String> list;
    /**
     * Holds only the most recently opened popup; each row click replaces it with a new one.
     */
    private HeadPopupWindow headPopupWindow;
    private PrintBean printBean;
    /**
     * Prefix put in front of each pane size option.
     */
    private final String space = "                ";
    /**
     * Loaded from PickSetCache in initView; the window style, pane size and scan mode handlers
     * change it and save it back.
     */
    private PickSetBean pickSetBean;

    private String waveType;  // 波次类型
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
    @Override
    public void init(){
        setTitleText(R.string.dis_two_sorting_set);
        isLocalSettingActivity=true;
        // Must run before the label lines below, because it is what loads printBean and
        // pickSetBean; reading them first would dereference null fields.
        initView();
        paneList = new ArrayList<>();
        list = new ArrayList<>();

        waveType = getActivity().getIntent().getStringExtra("DATA_TYPE");
        viewBinding.tvWindowStyle.setText(CacheResUtil.getResString(pickSetBean.getTwoPickStyle()));
        viewBinding.tvDocumentType.setText(CacheResUtil.getResString(printBean.getTwoPickBillType()));
        viewBinding.tvPrintingTime.setText(CacheResUtil.getResString(printBean.getTwoPickPrintTime()));
        viewBinding.tvPrintType.setText(CacheResUtil.getResString(printBean.getTwoPrintType()));
        // Falls back to piece-by-piece scanning when none is stored; this default is only in
        // memory until a scan mode choice saves the bean.
        if (pickSetBean.getTwoScanType()==null){
            pickSetBean.setTwoScanType("逐件扫描");
        }
        viewBinding.tvScanningMode.setText(CacheResUtil.getResString(pickSetBean.getTwoScanType()));
        // The index a user picks in this list is turned back into a size in setPaneSize, so the
        // order here must stay 4, 5, 6, 7, 8.
        paneList.add(space + "4");
        paneList.add(space + "5");
        paneList.add(space + "6");
        paneList.add(space + "7");
        paneList.add(space + "8");
    }

    private void initView() {

        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        // Concatenation with an empty string turns the numeric pane size into text; it is set here
        // rather than in init.
        viewBinding.tvPaneSize.setText(pickSetBean.getTwoPaneSize() + "");
        viewBinding.layoutWindowStyle.setOnClickListener(this);
        viewBinding.layoutPrintTime.setOnClickListener(this);
        viewBinding.layoutDocumentType.setOnClickListener(this);
        viewBinding.layoutPaneSize.setOnClickListener(this);
        viewBinding.layoutScanningMode.setOnClickListener(this);
        viewBinding.layoutPrintType.setOnClickListener(this);
        // Shows the automatic-printing label when no print type is stored; the bean itself is left
        // unchanged.
        if (TextUtils.isEmpty(printBean.getTwoPrintType())){
            viewBinding.tvPrintType.setText(Util.getString(R.string.dis_automatic_printing));
        }

        //物流单打印
        if(printBean.isTwoPickSetBtn()){
            viewBinding.btnPrint.setToggleOn();
            viewBinding.layoutPrint.setVisibility(View.VISIBLE);
        }else {
            viewBinding.btnPrint.setToggleOff();
            viewBinding.layoutPrint.setVisibility(View.GONE);
        }
        // Restores the package-culling switch from the stored flag.
        if (printBean.isCulling()){
            viewBinding.btnCulling.setToggleOn();
        }else {
            viewBinding.btnCulling.setToggleOff();
        }
        // Switching printing on shows the print options and, if no print time is stored yet, seeds
        // logistics-only documents printed at sorting start. Switching off only hides the options;
        // the stored time and type stay for next time.
        viewBinding.btnPrint.setOnToggleChanged(state->{
            if (state){
                printBean.setTwoPickSetBtn(true);
                viewBinding.layoutPrint.setVisibility(View.VISIBLE);
                // Only an empty print time triggers the defaults. In that case the document type
                // is overwritten too, even if one was already set.
                if (TextUtils.isEmpty(printBean.getTwoPickPrintTime())){
                    printBean.setTwoPickBillType("仅物流单");
                    printBean.setTwoPickPrintTime("开始分拣");
                    viewBinding.tvPrintingTime.setText(Util.getString(R.string.dis_start_sorting));
                    viewBinding.tvDocumentType.setText(Util.getString(R.string.dis_logistics_only));
                }
            }else {
                printBean.setTwoPickSetBtn(false);
                viewBinding.layoutPrint.setVisibility(View.GONE);
            }
            // Saved on every change, whichever way the switch moved.
            PrintCache.putPrint(printBean);
        });
        //是否进行包裹剔除
        viewBinding.btnCulling.setOnToggleChanged(state->{
            // The stored flag simply follows the switch state.
            if (state){
                printBean.setCulling(true);
            }else {
                printBean.setCulling(false);
            }
            PrintCache.putPrint(printBean);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clears the shared option list so the chosen setter starts from an empty list instead of
        // adding to the last popup's options.
        list.clear();
        if (id == R.id.layout_window_style) {             //窗格显示
            setWindowStyle();
        } else if (id == R.id.layout_print_time) {    //打印时机
            setPrintTime();
        } else if (id == R.id.layout_document_type) {    //单据类型
            setPrintOrder();
        }else if (v.getId() == R.id.layout_pane_size) {               //窗格大小
            setPaneSize();
        }else if (v.getId() == R.id.layout_scanning_mode) {       //扫描方式
            setScanType();
        }else if (v.getId() == R.id.layout_print_type) {           //打印方式
            setPrintType();
        }
    }

    //打印方式
    private void setPrintType() {
        list.clear();
        list.add(Util.getString(R.string.dis_automatic_printing));
        list.add(Util.getString(R.string.dis_sweep_code_printing));
        headPopupWindow=new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvPrintType);
        // Position follows the order of the two entries added above: 0 is automatic, 1 is
        // scan-to-print.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    printBean.setTwoPrintType("自动打印");
                    viewBinding.tvPrintType.setText(Util.getString(R.string.dis_automatic_printing));
                    // Only the automatic choice assigns PrintUtil.host; the scan-to-print choice
                    // leaves it as it was.
                    PrintUtil.host = "http://";
                    break;
                case 1:
                    printBean.setTwoPrintType("扫码打印");
                    viewBinding.tvPrintType.setText(Util.getString(R.string.dis_sweep_code_printing));
                    break;
            }
            // Saved even if the position matches neither case, which writes the bean back
            // unchanged.
            PrintCache.putPrint(printBean);
        });
    }

    //扫描方式
    private void setScanType() {
        // The order of these three entries must match the switch cases below: piece by piece,
        // single order, batch.
        list.add(Util.getString(R.string.dis_piece_by_piece));
        list.add(Util.getString(R.string.dis_single_scan));
        list.add(Util.getString(R.string.dis_batch_sorting));

        headPopupWindow=new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvScanningMode);
        // The label shows the localized resource string, while the bean stores the fixed Chinese
        // value; the two are kept in step by position.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position){
                case 0:
                    viewBinding.tvScanningMode.setText(Util.getString(R.string.dis_piece_by_piece));
                    pickSetBean.setTwoScanType("逐件扫描");
                    break;
                case 1:
                    viewBinding.tvScanningMode.setText(Util.getString(R.string.dis_single_scan));
                    pickSetBean.setTwoScanType("逐单扫描");
                    break;
                case 2:
                    viewBinding.tvScanningMode.setText(Util.getString(R.string.dis_batch_sorting));
                    pickSetBean.setTwoScanType("批量分拣");
                    break;
            }
            // Saves the whole PickSetBean, so any in-memory default set in init is also saved
            // here.
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    //窗格大小
    private void setPaneSize() {
        // Uses paneList rather than the shared list, so the clear in onClick does not affect it.
        headPopupWindow=new HeadPopupWindow(paneList);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvPaneSize);
        headPopupWindow.setOnItemClicklistener(position -> {
            // Shifts the zero-based position by one, so each case number plus three is the size.
            // For example, the third entry has position 2, which gives case 3, so 6 is shown and
            // stored.
            switch (position + 1) {
                case 1:
                    viewBinding.tvPaneSize.setText("4");
                    pickSetBean.setTwoPaneSize(4);
                    break;
                case 2:
                    viewBinding.tvPaneSize.setText("5");
                    pickSetBean.setTwoPaneSize(5);
                    break;
                case 3:
                    viewBinding.tvPaneSize.setText("6");
                    pickSetBean.setTwoPaneSize(6);
                    break;
                case 4:
                    viewBinding.tvPaneSize.setText("7");
                    pickSetBean.setTwoPaneSize(7);
                    break;
                case 5:
                    viewBinding.tvPaneSize.setText("8");
                    pickSetBean.setTwoPaneSize(8);
                    break;
            }
            // Written back after every pick, so the next load of PickSetCache returns the new
            // size.
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    //设置单据类型
    private void setPrintOrder() {
        // The entries are logistics only, shipping order only, and both; the stored values below
        // follow this order.
        list.add(Util.getString(R.string.dis_logistics_only));
        list.add(Util.getString(R.string.dis_shipping_order_only));
        list.add(Util.getString(R.string.dis_logistics_or_shipping_order));
        headPopupWindow=new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvDocumentType);
        // Each case sets the label and the bean value for the same option, so the shown and the
        // stored document type stay the same.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    viewBinding.tvDocumentType.setText(Util.getString(R.string.dis_logistics_only));
                    printBean.setTwoPickBillType("仅物流单");
                    break;
                case 1:
                    viewBinding.tvDocumentType.setText(Util.getString(R.string.dis_shipping_order_only));
                    printBean.setTwoPickBillType("仅发货单");
                    break;
                case 2:
                    viewBinding.tvDocumentType.setText(Util.getString(R.string.dis_logistics_or_shipping_order));
                    printBean.setTwoPickBillType("物流单与发货单");
                    break;
            }
            // This value can also be set by the print switch when printing is first turned on with
            // no print time stored.
            PrintCache.putPrint(printBean);
        });
    }

    //打印时机
    private void setPrintTime() {
        // The entries are start of sorting, once per order, and sorting finished; the positions
        // below follow this order.
        list.add(Util.getString(R.string.dis_start_sorting));
        list.add(Util.getString(R.string.dis_a_single_time));
        list.add(Util.getString(R.string.dis_sorting_completed));
        headPopupWindow=new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvPrintingTime);
        // The start-of-sorting value stored here matches the default the print switch seeds, so
        // both paths store the same value.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    viewBinding.tvPrintingTime.setText(Util.getString(R.string.dis_start_sorting));
                    printBean.setTwoPickPrintTime("开始分拣");
                    break;
                case 1:
                    viewBinding.tvPrintingTime.setText(Util.getString(R.string.dis_a_single_time));
                    printBean.setTwoPickPrintTime("一单一次");
                    break;
                case 2:
                    viewBinding.tvPrintingTime.setText(Util.getString(R.string.dis_sorting_completed));
                    printBean.setTwoPickPrintTime("分拣完成");
                    break;
            }
            // Saved right away; there is no undo, and leaving the screen keeps the last pick.
            PrintCache.putPrint(printBean);
        });
    }

    //窗格显示设置
    private void setWindowStyle() {
        // Two choices: pane display or position X. Position 0 or 1 picks between them below.
        list.add(Util.getString(R.string.dis_pane_display));
        list.add(Util.getString(R.string.dis_position_x));
        headPopupWindow=new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.show(viewBinding.tvWindowStyle);
        // The window style goes into PickSetBean, not PrintBean, so it is saved through
        // PickSetCache.
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position){
                case 0:
                    pickSetBean.setTwoPickStyle("窗格显示");
                    viewBinding.tvWindowStyle.setText(Util.getString(R.string.dis_pane_display));
                    break;
                case 1:
                    pickSetBean.setTwoPickStyle("X号位");
                    viewBinding.tvWindowStyle.setText(Util.getString(R.string.dis_position_x));
                    break;
            }
            // Saves the bean shared with the scan mode and pane size handlers, so their earlier
            // picks are written again with it.
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

}
