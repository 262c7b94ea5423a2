/*
 * Edits the outbound document settings. init reads one InvoicePrintBean from InvoicePrintBeanCache
 * and shows its values. It then wires toggles and popup menus that write each choice straight into
 * that shared bean and show or hide the panels that depend on it. Two checkbox lists from
 * InvoiceInformationCheckCache fill two RecyclerViews: the order-info items and the voice
 * broadcast items. Leaving through the title back button or the hardware back key runs the same
 * checks before finish(). onPause then copies the typed function code and count into the bean and
 * writes the bean and the voice list back to their caches.
 */
package jky.df.pda.goodslocation.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InputFilterMinMax;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationAdapter;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationCheckCache;
import jky.df.pda.goodslocation.cache.InvoicePrintBean;
import jky.df.pda.goodslocation.cache.InvoicePrintBeanCache;
import jky.df.pda.goodslocation.databinding.LocationActivityViewInvoiceSettingBinding;
import jky.df.pda.goodslocation.util.CacheUtil;

/**
 * 出库-单据设置
 */
public class ViewInvoiceSettingActivity extends BaseViewBindingActivity<LocationActivityViewInvoiceSettingBinding> {

    /**
     * Order-info items shown as checkboxes; each tap flips one entry and writes the whole list to
     * InvoiceInformationCheckCache at once.
     */
    private List<InvoiceInformationBean> informationBeanList;
    private InvoiceInformationAdapter adapter;

    /**
     * Voice broadcast items. Unlike informationBeanList, taps are kept in memory and saved to the
     * cache only in onPause, and the exit checks require at least one checked entry while
     * broadcasting is on.
     */
    private List<InvoiceInformationBean> voicebroadBeanList;
    private InvoiceInformationAdapter voicebroadAdapter;

    /**
     * Single settings object loaded in init and changed by every listener; nothing is saved until
     * onPause calls InvoicePrintBeanCache.putPrintBean.
     */
    private InvoicePrintBean printBean;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.location_checkgoods_local_setting);
        //初始化设置Bean
        printBean = InvoicePrintBeanCache.getPrint();

        //打印模式设置
        viewBinding.tvPrintingMode.setText(CacheUtil.getResString(printBean.getPrintMode()));

        // The bean stores fixed keys such as "吊牌标签" and CacheUtil.getResString turns them into
        // display text, while the popups below show MenuBean names and store MenuBean values.
        viewBinding.tvOrderType.setText(CacheUtil.getResString(printBean.getPrintOrderType()));
        // The function code is shown as stored; onPause trims it before saving.
        viewBinding.etPrintCode.setText(printBean.getPrintFunctionCode());

        viewBinding.tvPrintingCountType.setText(CacheUtil.getResString(printBean.getPrintCountType()));
        // An empty saved count leaves the field blank, which the exit checks reject while printing
        // is on and the count type is custom.
        if (!TextUtils.isEmpty(printBean.getCustomizePrintCount())) {
            viewBinding.etPrintCount.setText(printBean.getCustomizePrintCount());
        }

        // The toggle is switched on before its listener is attached below, so the print panel is
        // made visible here by hand.
        if (printBean.isPrintEnable()) {//开启了打印
            viewBinding.btnPrint.setToggleOn();
            viewBinding.layoutPrint.setVisibility(View.VISIBLE);
        }
        // The label settings panel applies only to the tag-label order type, whether printing is
        // on or not: it stands in the print layout, so it shows once printing is switched on. The
        // count input inside it appears only when the count type is custom.
        if (printBean.getPrintOrderType().equals("吊牌标签")) {
            viewBinding.llLabelSettingContent.setVisibility(View.VISIBLE);
            if (printBean.getPrintCountType().equals("自定义")) {//打印份数类型：货品数量 / 自定义
                viewBinding.llInputCount.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(EditTextUtil.getString(viewBinding.etPrintCount))){
                    // Puts the caret after the restored count so editing starts at the end of the
                    // text.
                    viewBinding.etPrintCount.setSelection(EditTextUtil.getString(viewBinding.etPrintCount).length());
                }
            }
        }

        //打印模式
        viewBinding.tvPrintingMode.setOnClickListener((v) -> {
            final List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.common_auto_print), "自动打印"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.common_hand_print), "手动打印"));
            DialogUtil.popupNew(menuBeanList, viewBinding.tvPrintingMode
                    , DimenUtil.dp2px(v.getContext(), 140), menuTypeBean -> {
                        // menuTypeBean is the chosen row index into the list built for this popup;
                        // the name is displayed, the value is the key that the rest of the code
                        // compares against.
                        MenuBean menuBean = menuBeanList.get(menuTypeBean);
                        viewBinding.tvPrintingMode.setText(menuBean.getName());
                        printBean.setPrintMode(menuBean.getValue());
                    });


        });
        //打印单据模式
        viewBinding.tvOrderType.setOnClickListener((v) -> {
            final List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.location_print_by_logstic), "仅物流单"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.location_print_by_post), "仅发货单"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.location_print_by_logsticorpost), "物流单与发货单"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.common_tag_label), "吊牌标签"));

            DialogUtil.popupNew(menuBeanList, viewBinding.tvOrderType
                    , DimenUtil.dp2px(v.getContext(), 140), menuTypeBean -> {
                        MenuBean menuBean = menuBeanList.get(menuTypeBean);
                        viewBinding.tvOrderType.setText(menuBean.getName());
                        printBean.setPrintOrderType(menuBean.getValue());
                        // Picking the tag label shows the label panel and, if the count type is
                        // already custom, the count input; any other type hides the whole label
                        // panel.
                        if (menuBean.getValue().equals("吊牌标签")) {
                            viewBinding.llLabelSettingContent.setVisibility(View.VISIBLE);
                            if (printBean.getPrintCountType().equals("自定义")) {//打印份数类型：货品数量 / 自定义
                                viewBinding.llInputCount.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewBinding.llLabelSettingContent.setVisibility(View.GONE);
                        }
                    });
        });
        //开启打印设置
        viewBinding.btnPrint.setOnToggleChanged(on -> {
            printBean.setPrintEnable(on);
            viewBinding.layoutPrint.setVisibility(on ? View.VISIBLE : View.GONE);
        });
        //限制打印数量区域
        viewBinding.etPrintCount.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000)});
        // The count field's filter is built with limits 1 and 1000; the exit checks still test
        // separately for empty and zero values.
        viewBinding.tvPrintingCountType.setOnClickListener((v) -> {
            final List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.location_number_of_goods_tag), "货品数量"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.location_customize_tag), "自定义"));
            DialogUtil.popupNew(menuBeanList, viewBinding.tvPrintingCountType
                    , DimenUtil.dp2px(v.getContext(), 140), menuTypeBean -> {
                        MenuBean menuBean = menuBeanList.get(menuTypeBean);
                        viewBinding.tvPrintingCountType.setText(menuBean.getName());
                        printBean.setPrintCountType(menuBean.getValue());
                        // Choosing custom shows the count input, focuses it and moves the caret to
                        // the end of any existing text; choosing goods quantity only hides the
                        // input and keeps its text.
                        if (menuBean.getValue().equals("自定义")) {
                            viewBinding.llInputCount.setVisibility(View.VISIBLE);
                            viewBinding.etPrintCount.requestFocus();
                            if(!TextUtils.isEmpty(EditTextUtil.getString(viewBinding.etPrintCount))){
                                viewBinding.etPrintCount.setSelection(EditTextUtil.getString(viewBinding.etPrintCount).length());
                            }
                        } else {
                            viewBinding.llInputCount.setVisibility(View.GONE);
                        }
                    });
        });
        //打印规格设置
        viewBinding.btnPrintFix.setOnToggleChanged(on -> printBean.setIsfit(on));
        // The listener is attached first; if setToggleOn notifies it, it only writes back the true
        // value already stored.
        if (printBean.isIsfit()) {
            viewBinding.btnPrintFix.setToggleOn();
        }
        //单据项目设置
        //是否显示订单信息
        if (printBean.isShowInvoiceInfo()) {
            viewBinding.tbShowOrderInfo.setToggleOn();
            viewBinding.liOrderDetailShowCheck.setVisibility(View.VISIBLE);
        }
        // Showing order info also shows its checklist; turning it off hides the list but keeps the
        // checked items.
        viewBinding.tbShowOrderInfo.setOnToggleChanged(on -> {
            if (on) {
                viewBinding.liOrderDetailShowCheck.setVisibility(View.VISIBLE);
            } else {
                viewBinding.liOrderDetailShowCheck.setVisibility(View.GONE);
            }
            printBean.setShowInvoiceInfo(on);
        });
        informationBeanList = InvoiceInformationCheckCache.getInvoiceInformation();
        adapter = new InvoiceInformationAdapter(informationBeanList);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        viewBinding.recycleview.setLayoutManager(flowLayoutManager);
        viewBinding.recycleview.addItemDecoration(ItemDecorationUtil.spaceAll());
        viewBinding.recycleview.setAdapter(adapter);

        //语音播报设置
        //是否需要语音播报
        if (printBean.isVoiceBroadcast()) {
            viewBinding.tbVoiceBroadcast.setToggleOn();
            viewBinding.liVoiceBroadcast.setVisibility(View.VISIBLE);
        }
        viewBinding.tbVoiceBroadcast.setOnToggleChanged(on -> {
            if (on) {
                viewBinding.liVoiceBroadcast.setVisibility(View.VISIBLE);
            } else {
                viewBinding.liVoiceBroadcast.setVisibility(View.GONE);
            }
            printBean.setVoiceBroadcast(on);
        });
        voicebroadBeanList = InvoiceInformationCheckCache.getInvoiceVoicebroad();
        voicebroadAdapter = new InvoiceInformationAdapter(voicebroadBeanList);
        FlowLayoutManager voicebroadflowLayoutManager = new FlowLayoutManager();
        viewBinding.voiceBroadcastRecycleview.setLayoutManager(voicebroadflowLayoutManager);
        viewBinding.voiceBroadcastRecycleview.addItemDecoration(ItemDecorationUtil.spaceAll());
        viewBinding.voiceBroadcastRecycleview.setAdapter(voicebroadAdapter);

        // Must run after both adapters are created, since it attaches their click listeners.
        initAdapterClickListen();

        // Title back button: with printing on and a custom count, an empty count or one that
        // parses to 0 plays the fail sound, shows a message and keeps the screen open. With voice
        // broadcast on, at least one voice item must be checked. onKeyDown repeats these checks
        // for the hardware key.
        getActivity().getBack().setOnClickListener((v) -> {
            //校验打印份数设置
            if (printBean.isPrintEnable() && printBean.getPrintCountType().equals("自定义")) {//打印份数类型：货品数量 / 自定义
                String zdy = EditTextUtil.getString(viewBinding.etPrintCount);
                if (TextUtils.isEmpty(zdy)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_print_count_empty_error_bycustomize));
                    return;
                } else if (NumberUtil.parseDouble(zdy) == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_print_count_zero_error));
                    return;
                }
            }
            // Only the voice list needs a selection; the order-info items are not checked on exit.
            if (printBean.isVoiceBroadcast()) {
                boolean isCheck = false;
                for (InvoiceInformationBean bean : voicebroadBeanList) {
                    if (bean.isCheck()) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_out_check_set_select_at_least_one));
                    return;
                }
            }
            finish();
        });
    }

    /**
     * 条目点击事件
     */

    private void initAdapterClickListen() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvoiceInformationBean bean = informationBeanList.get(position);
            // Only taps on the checkbox child toggle the item; taps on other child views in the
            // row change nothing.
            if (view.getId() == R.id.checkBox) {
                bean.setCheck(!bean.isCheck());
                // Reloads the whole list so the checkbox redraws, then saves the order-info
                // selection right away.
                this.adapter.setNewData(informationBeanList);
                InvoiceInformationCheckCache.putInvoiceInformation(informationBeanList);
            }
        });
        voicebroadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvoiceInformationBean bean = voicebroadBeanList.get(position);
            if (view.getId() == R.id.checkBox) {
                bean.setCheck(!bean.isCheck());
                // The voice selection is not saved here; onPause stores voicebroadBeanList.
                voicebroadAdapter.setNewData(voicebroadBeanList);
            }
        });
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A failed check returns true, which consumes the back key so the activity stays open.
        // When both checks pass, finish() is called and the key is still handed to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //校验打印份数设置
            if (printBean.isPrintEnable() && printBean.getPrintCountType().equals("自定义")) {//打印份数类型：货品数量 / 自定义
                String zdy = EditTextUtil.getString(viewBinding.etPrintCount);
                if (TextUtils.isEmpty(zdy)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_print_count_empty_error_bycustomize));
                    return true;
                } else if (NumberUtil.parseDouble(zdy) == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_print_count_zero_error));
                    return true;
                }
            }
            if (printBean.isVoiceBroadcast()) {
                boolean isCheck = false;
                for (InvoiceInformationBean bean : voicebroadBeanList) {
                    if (bean.isCheck()) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_out_check_set_select_at_least_one));
                    return true;
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String code = EditTextUtil.getString(viewBinding.etPrintCode);
        printBean.setPrintFunctionCode(StringUtil.val(code).trim());
        // onPause also runs when the user leaves without passing the exit checks, so an empty or
        // zero custom count is stored as 1 here. The count is saved only when printing is on and
        // the count type is custom.
        if (printBean.isPrintEnable() && printBean.getPrintCountType().equals("自定义")) {//打印份数类型：货品数量 / 自定义
            double dbl = NumberUtil.parseDouble(EditTextUtil.getString(viewBinding.etPrintCount));
            if (dbl == 0) {
                dbl = 1;
            }
            // dbl + "" gives text such as "5.0", which NumberUtil.removeZero processes before it
            // is stored as the count string.
            printBean.setCustomizePrintCount(NumberUtil.removeZero(dbl + ""));
        }
        //存储订单打印模式设置
        InvoicePrintBeanCache.putPrintBean(printBean);
        // The voice selection is saved here rather than on each tap, unlike the order-info list.
        InvoiceInformationCheckCache.putInvoiceVoicebroad(voicebroadBeanList);
    }
}
