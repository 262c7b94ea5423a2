/*
 * Loads the saved combine-pick settings, fills in a display name for each stored option value,
 * supplies the option lists the settings screen offers, and writes the settings back when paused.
 * getSetBean reads the bean from CombinePickSetCache. For each of six settings, it finds the
 * option whose fixed value equals the stored value and copies that option's resource label into
 * the bean. getSetBean has to run before onPause, because onPause saves whatever mSetBean then
 * refers to. The caller gets that same object back, so edits the caller makes to it are what gets
 * persisted.
 */
package com.example.distribution.combinepick.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.util.CombinePickSetCache;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CombinePickSetPresenter extends BasePresenter<AppBaseView> {
    /**
     * Set by getSetBean and saved by onPause; it is null until getSetBean has been called.
     */
    private CombinePickSetBean mSetBean;

    public CombinePickSetBean getSetBean() {
        // Each call re-reads the cache and replaces the previous bean, so unsaved edits on an
        // older bean are no longer the one onPause writes.
        mSetBean = CombinePickSetCache.getConfig();
        List<PopupMenu<String>> combineTypes = getCombineTypes();
        String combineType = mSetBean.getCombineType();
        // Linear search where the first equal value wins. If no option matches, the name field
        // keeps whatever the cached bean already held. For example, a stored combine type equal to
        // the second option's value gets the label of R.string.dis_combine_pick_type_order.
        for (PopupMenu<String> combineType1 : combineTypes) {
            // The option value is always a non-null literal. A null stored value makes equals
            // return false, so it simply matches nothing.
            if (combineType1.getValue().equals(combineType)) {
                mSetBean.setCombineTypeName(combineType1.getName());
                break;
            }
        }

        List<PopupMenu<String>> showTypes = getShowTypes();
        String showType = mSetBean.getShowType();
        for (PopupMenu<String> showType1 : showTypes) {
            if (showType1.getValue().equals(showType)) {
                mSetBean.setShowTypeName(showType1.getName());
                break;
            }
        }

        List<PopupMenu<String>> scanGoodsTypes = getScanGoodsTypes();
        String scanGoodsType = mSetBean.getScanGoodsType();
        for (PopupMenu<String> scanGoodsType1 : scanGoodsTypes) {
            if (scanGoodsType1.getValue().equals(scanGoodsType)) {
                mSetBean.setScanGoodsTypeName(scanGoodsType1.getName());
                break;
            }
        }

        List<PopupMenu<String>> positionSwitchTypes = getPositionSwitchTypes();
        String positionSwitchType = mSetBean.getPositionSwitchType();
        for (PopupMenu<String> positionSwitchType1 : positionSwitchTypes) {
            if (positionSwitchType1.getValue().equals(positionSwitchType)) {
                mSetBean.setPositionSwitchTypeName(positionSwitchType1.getName());
                break;
            }
        }

        List<PopupMenu<String>> printTimes = getPrintTimes();
        String printTime = mSetBean.getPrintTime();
        for (PopupMenu<String> printTime1 : printTimes) {
            if (printTime1.getValue().equals(printTime)) {
                mSetBean.setPrintTimeName(printTime1.getName());
                break;
            }
        }

        List<PopupMenu<String>> receiptTypes = getReceiptTypes();
        String receiptType = mSetBean.getReceiptType();
        for (PopupMenu<String> receiptType1 : receiptTypes) {
            if (receiptType1.getValue().equals(receiptType)) {
                mSetBean.setReceiptTypeName(receiptType1.getName());
                break;
            }
        }
        // Returns the same instance held in mSetBean, not a copy.
        return mSetBean;
    }

    //合并方式
    public List<PopupMenu<String>> getCombineTypes() {
        // Labels come from string resources, but the value saved in the config is the fixed
        // string. The stored setting therefore does not depend on the resource text.
        List<PopupMenu<String>> combineTypes = new ArrayList<>();
        combineTypes.add(new PopupMenu<>(getString(R.string.dis_combine_pick_type_wave), "按波次汇总配货"));
        combineTypes.add(new PopupMenu<>(getString(R.string.dis_combine_pick_type_order), "按发货单汇总配货"));
        return combineTypes;
    }

    //商品展示分布方式
    public List<PopupMenu<String>> getShowTypes() {
        List<PopupMenu<String>> showTypes = new ArrayList<>();
        showTypes.add(new PopupMenu<>(getString(R.string.dis_pane_distribution), "窗格分布"));
        showTypes.add(new PopupMenu<>(getString(R.string.dis_text_distribution), "文字分布"));
        return showTypes;
    }

    //窗格列数
    public List<PopupMenu<Integer>> getColumnCounts() {
        List<PopupMenu<Integer>> columnCounts = new ArrayList<>();
        // Produces five options, 4 through 8. Each label is the number as text and each value is
        // the int. There is no name field to fill for the column count, so getSetBean does not use
        // this list.
        for (int i = 4; i <= 8; i++) {
            columnCounts.add(new PopupMenu<>(String.valueOf(i), i));
        }
        return columnCounts;
    }

    //商品的扫描方式
    public List<PopupMenu<String>> getScanGoodsTypes() {
        List<PopupMenu<String>> scanGoodsTypes = new ArrayList<>();
        scanGoodsTypes.add(new PopupMenu<>(getString(R.string.dis_piece_by_piece), "逐件扫描"));
        scanGoodsTypes.add(new PopupMenu<>(getString(R.string.dis_scan_only_once), "仅扫描一次"));
        return scanGoodsTypes;
    }

    //货位跳转方式
    public List<PopupMenu<String>> getPositionSwitchTypes() {
        List<PopupMenu<String>> positionSwitchTypes = new ArrayList<>();
        positionSwitchTypes.add(new PopupMenu<>(getString(R.string.dis_automatic_skip), "自动跳转"));
        positionSwitchTypes.add(new PopupMenu<>(getString(R.string.dis_scanning_cargo_position_jump), "扫描货位跳转"));
        return positionSwitchTypes;
    }

    //告示单打印时机
    public List<PopupMenu<String>> getPrintTimes() {
        List<PopupMenu<String>> printTimes = new ArrayList<>();
        printTimes.add(new PopupMenu<>(getString(R.string.common_start_picking), "开始拣货"));
        printTimes.add(new PopupMenu<>(getString(R.string.common_picking_up), "拣货完成"));
        return printTimes;
    }

    //告示单方式
    public List<PopupMenu<String>> getReceiptTypes() {
        List<PopupMenu<String>> receiptTypes = new ArrayList<>();
        receiptTypes.add(new PopupMenu<>(getString(R.string.dis_summary_sheet_pick_and_dividet), "汇总单(边拣边分)"));
        receiptTypes.add(new PopupMenu<>(getString(R.string.dis_summary_sheet_pick_first), "汇总单(先拣后分)"));
        return receiptTypes;
    }

    @Override
    public void init() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the bean as it stands at pause time, including any edits made through the
        // object returned by getSetBean.
        CombinePickSetCache.saveConfig(mSetBean);
    }
}
