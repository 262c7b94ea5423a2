/*
 * Edits the label-printing settings for delivery supplementary inspection. init loads a PrintBean
 * from PrintBeanCache under DELIVERY_SUPPLEMENTARY_INSPECTION_KEY, and the user changes it with a
 * toggle and two popup menus. onPause writes the bean back under the same key. Until then the
 * edits live only in the in-memory bean.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.databinding.LocationActivityDeliverySupplementaryInspectionSettingBinding;
import jky.df.pda.goodslocation.util.CacheUtil;

/**
 * 配送发货补检
 */
public class DeliverySupplementaryInspectionSettingActivity extends BaseViewBindingActivity<LocationActivityDeliverySupplementaryInspectionSettingBinding> implements View.OnClickListener{
    /**
     * Shared by init, the toggle callback, both popups and onPause; it is null before init.
     */
    private PrintBean print;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.location_checkgoods_local_setting);
        // This key must match the one used in onPause, or the edits would be saved to a different
        // entry than the one loaded.
        print = PrintBeanCache.getPrint("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY");
        //标签复选框默认勾选且不可更改
        viewBinding.cbLabel.setChecked(true);
        viewBinding.cbLabel.setClickable(false);
        // Both labels are filled from the stored values through CacheUtil.getResString, so the
        // popups write back values in the same form.
        viewBinding.tvPrintingLabelTime.setText(CacheUtil.getResString(print.getPrintLabelOpp()));
        viewBinding.tvPrintingLabelRules.setText(CacheUtil.getResString(print.getPrintLabelRules()));
        // Only the on case is set here. When printing is off, the layout keeps the visibility it
        // has in the XML.
        if(print.isPrintLabel()){
            viewBinding.layoutPrintLabel.setVisibility(View.VISIBLE);
            viewBinding.btnPrintLabel.setToggleOn();
        }
        // The toggle callback updates the bean and the label layout together, so the screen
        // matches what onPause will save.
        viewBinding.btnPrintLabel.setOnToggleChanged(o->{
            print.setPrintLabel(o);
            viewBinding.layoutPrintLabel.setVisibility(o?View.VISIBLE:View.GONE);
        });
        viewBinding.tvPrintingLabelTime.setOnClickListener(this);
        viewBinding.tvPrintingLabelRules.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, including leaving the screen, so there is no separate save button.
        PrintBeanCache.putPrintBean("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY", print);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each MenuBean pairs the shown name with the value stored in the bean.
        if(id==R.id.tv_printing_label_time){
            List<MenuBean> menuBeans =  new ArrayList<>();
            menuBeans.add(new MenuBean(Util.getString(R.string.location_start_check_out),"开始验货"));
            menuBeans.add(new MenuBean(Util.getString(R.string.location_check_out_success),"验货完成"));
            // The popup is anchored under the tapped label and is 140dp wide, converted to pixels
            // for the current display.
            DialogUtil.popupNew(menuBeans, viewBinding.tvPrintingLabelTime, DimenUtil.dp2px(v.getContext(),140), position -> {
                MenuBean item = menuBeans.get(position);
                viewBinding.tvPrintingLabelTime.setText(item.getName());
                // The label shows the name, while the bean gets the value; for example picking the
                // first item stores "开始验货".
                print.setPrintLabelOpp(item.getValue());
            });
        }else if(id==R.id.tv_printing_label_rules){
            List<MenuBean> menuBeans =  new ArrayList<>();
            menuBeans.add(new MenuBean(Util.getString(R.string.location_print_label_all),"打印全部"));
            menuBeans.add(new MenuBean(Util.getString(R.string.location_print_label_part),"仅条码与网店规格编码不一致"));
            DialogUtil.popupNew(menuBeans, viewBinding.tvPrintingLabelRules, DimenUtil.dp2px(v.getContext(),140), position -> {
                MenuBean item = menuBeans.get(position);
                viewBinding.tvPrintingLabelRules.setText(item.getName());
                // Same pattern for the rules menu: the name goes to the label and the value goes
                // to the bean.
                print.setPrintLabelRules(item.getValue());
            });
        }
    }
}
