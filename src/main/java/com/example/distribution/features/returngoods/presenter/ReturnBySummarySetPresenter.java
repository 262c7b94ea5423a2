/*
 * Supplies the option lists for the summary-return settings screen and loads the saved settings
 * from ReturnBySummarySetCache. getSetBean reads the stored bean. For the show type, scan-goods
 * type and position-switch type, it finds the option whose value matches the stored value and
 * copies that option's display name into the bean. The same bean is kept in mSetBean and written
 * back to the cache in onPause, so edits made to it are persisted when the screen pauses. Stored
 * values are fixed strings, while display names come from string resources.
 */
package com.example.distribution.features.returngoods.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;
import com.example.distribution.features.returngoods.util.ReturnBySummarySetCache;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 汇总归还设置
 */

public class ReturnBySummarySetPresenter extends BasePresenter<AppBaseView> {

    /**
     * Set only by getSetBean; onPause saves whatever instance this holds at that moment.
     */
    private ReturnBySummarySetBean mSetBean;

    @Override
    public void init() {

    }


    public ReturnBySummarySetBean getSetBean() {
        // Each call replaces mSetBean with a fresh read from the cache, so only the most recently
        // returned bean is the one saved on pause.
        mSetBean = ReturnBySummarySetCache.getConfig();
        List<PopupMenu<String>> templates = getShowTypes();
        String showType = mSetBean.getShowType();
        for (PopupMenu<String> template : templates) {
            // Matching is by stored value, and the first match sets the display name and stops; if
            // nothing matches, the name is left as loaded.
            if (template.getValue().equals(showType)) {
                mSetBean.setShowTypeName(template.getName());
                break;
            }
        }

        List<PopupMenu<String>> units = getScanGoodsTypes();
        String scanGoodsType = mSetBean.getScanGoodsType();
        for (PopupMenu<String> unit : units) {
            if (unit.getValue().equals(scanGoodsType)) {
                mSetBean.setScanGoodsTypeName(unit.getName());
                break;
            }
        }

        // This loop maps the position-switch option list, despite the loop variable names.
        List<PopupMenu<String>> printTimes = getPositionSwitchTypes();
        String positionSwitchType = mSetBean.getPositionSwitchType();
        for (PopupMenu<String> printTime : printTimes) {
            if (printTime.getValue().equals(positionSwitchType)) {
                mSetBean.setPositionSwitchTypeName(printTime.getName());
                break;
            }
        }

        return mSetBean;
    }


    /**
     * The option values must equal the strings stored in the bean, e.g. the cache default "窗格分布"
     * maps to the first entry's label.
     */
    public List<PopupMenu<String>> getShowTypes() {
        List<PopupMenu<String>> templates = new ArrayList<>();
        templates.add(new PopupMenu<>(getString(R.string.dis_pane_distribution), "窗格分布"));
        templates.add(new PopupMenu<>(getString(R.string.dis_text_distribution), "文字分布"));
        return templates;
    }

    /**
     * 列数
     *
     * @return
     */
    public List<PopupMenu<Integer>> getColumnCounts() {
        // Builds five options, for 4 through 8 columns, using the number as both label and value;
        // the cache default of 5 falls in this range.
        List<PopupMenu<Integer>> templates = new ArrayList<>();
        for (int i = 4; i <= 8; i++) {
            templates.add(new PopupMenu<>(String.valueOf(i), i));
        }
        return templates;
    }

    public List<PopupMenu<String>> getScanGoodsTypes() {
        List<PopupMenu<String>> units = new ArrayList<>();
        units.add(new PopupMenu<>(getString(R.string.dis_piece_by_piece), "逐件扫描"));
        units.add(new PopupMenu<>(getString(R.string.dis_scan_only_once), "仅扫描一次"));
        return units;
    }

    public List<PopupMenu<String>> getPositionSwitchTypes() {
        List<PopupMenu<String>> units = new ArrayList<>();
        units.add(new PopupMenu<>(getString(R.string.dis_automatic_skip), "自动跳转"));
        units.add(new PopupMenu<>(getString(R.string.dis_scanning_cargo_position_jump), "扫描货位跳转"));
        return units;
    }

    /**
     * getSetBean does not map these options to display names.
     */
    public List<PopupMenu<String>> getPrintTimes() {
        List<PopupMenu<String>> units = new ArrayList<>();
        units.add(new PopupMenu<>(getString(R.string.common_start_picking), "开始拣货"));
        units.add(new PopupMenu<>(getString(R.string.common_picking_up), "拣货完成"));
        return units;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves after the base pause handling, so settings survive leaving the screen.
        ReturnBySummarySetCache.saveConfig(mSetBean);
    }
}
