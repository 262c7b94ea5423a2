/*
 * Feeds the summary-return settings screen: it loads the saved settings from
 * SummaryReturnByOrderCache, fills in a display name for each stored code, and writes the settings
 * back when the screen pauses. The four option lists pair a localized label with the stored code,
 * and getSetBean uses the same lists to turn codes back into labels. onPause saves whatever
 * mSetBean holds, so edits made on the returned object are kept.
 */
package com.example.distribution.aftersale.summary.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SummaryReturnGoodsByOrderSetPresenter extends BasePresenter<AppBaseView> {
    /**
     * Set only by getSetBean; onPause saves this same instance, so getSetBean must have run before
     * the screen pauses.
     */
    private SummaryReturnGoodsSetBean mSetBean;

    @Override
    public void init() {
    }

    /**
     * Reloads from the cache on every call, replacing any unsaved edits held in mSetBean. For each
     * of the four code fields, the first option whose value equals the stored code gives the
     * display name; a code with no match leaves that name field unchanged. Column count has no
     * name lookup.
     */
    public SummaryReturnGoodsSetBean getSetBean() {
        mSetBean = SummaryReturnByOrderCache.getConfig();
        List<PopupMenu<String>> summaryReturnTypes = getSummaryReturnTypes();
        String returnType = mSetBean.getSummaryReturnType();
        for (PopupMenu<String> summaryReturnType : summaryReturnTypes) {
            if (summaryReturnType.getValue().equals(returnType)) {
                mSetBean.setSummaryReturnTypeText(summaryReturnType.getName());
                break;
            }
        }
        List<PopupMenu<String>> showTypes = getShowTypes();
        String showType = mSetBean.getShowType();
        for (PopupMenu<String> popupMenu : showTypes) {
            if (popupMenu.getValue().equals(showType)) {
                mSetBean.setShowTypeName(popupMenu.getName());
                break;
            }
        }
        List<PopupMenu<String>> scanGoodsTypes = getScanGoodsTypes();
        String scanGoodsType = mSetBean.getScanGoodsType();
        for (PopupMenu<String> popupMenu : scanGoodsTypes) {
            if (popupMenu.getValue().equals(scanGoodsType)) {
                mSetBean.setScanGoodsTypeName(popupMenu.getName());
                break;
            }
        }
        List<PopupMenu<String>> positionSwitchTypes = getPositionSwitchTypes();
        String positionSwitchType = mSetBean.getPositionSwitchType();
        for (PopupMenu<String> popupMenu : positionSwitchTypes) {
            if (popupMenu.getValue().equals(positionSwitchType)) {
                mSetBean.setPositionSwitchTypeName(popupMenu.getName());
                break;
            }
        }
        return mSetBean;
    }

    /**
     * The second value string is the exact code that getConfig stores as its default and that
     * getSetBean matches, so changing it breaks the match for saved settings.
     */
    public List<PopupMenu<String>> getSummaryReturnTypes() {
        List<PopupMenu<String>> types = new ArrayList<>();
        PopupMenu<String> popupMenu0 = new PopupMenu<>(getString(R.string.dis_single_pick_by_goods), "typeGoods");
        types.add(popupMenu0);
        PopupMenu<String> popupMenu1 = new PopupMenu<>(getString(R.string.dis_single_pick_by_position), "typePosiiotn");
        types.add(popupMenu1);
        return types;
    }

    /**
     * The values must equal the show-type codes written by getConfig, or getSetBean finds no name
     * to set.
     */
    public List<PopupMenu<String>> getShowTypes() {
        List<PopupMenu<String>> types = new ArrayList<>();
        PopupMenu<String> popupMenu0 = new PopupMenu<>(getString(R.string.dis_pane_distribution), "窗格分布");
        types.add(popupMenu0);
        PopupMenu<String> popupMenu1 = new PopupMenu<>(getString(R.string.dis_text_distribution), "文字分布");
        types.add(popupMenu1);
        return types;
    }

    /**
     * Offers column counts 4 through 8 inclusive, five entries, with each label being the number
     * as text.
     */
    public List<PopupMenu<Integer>> getColumnCounts() {
        List<PopupMenu<Integer>> types = new ArrayList<>();
        for (int i = 4; i <= 8; i++) {
            PopupMenu<Integer> popupMenu = new PopupMenu<>(String.valueOf(i), i);
            types.add(popupMenu);
        }
        return types;
    }

    /**
     * The values match the scan-mode default in getConfig.
     */
    public List<PopupMenu<String>> getScanGoodsTypes() {
        List<PopupMenu<String>> types = new ArrayList<>();
        PopupMenu<String> popupMenu0 = new PopupMenu<>(getString(R.string.dis_piece_by_piece), "逐件扫描");
        types.add(popupMenu0);
        PopupMenu<String> popupMenu1 = new PopupMenu<>(getString(R.string.dis_scan_only_once), "仅扫描一次");
        types.add(popupMenu1);
        return types;
    }

    /**
     * The values match the position-switch default in getConfig.
     */
    public List<PopupMenu<String>> getPositionSwitchTypes() {
        List<PopupMenu<String>> types = new ArrayList<>();
        PopupMenu<String> popupMenu0 = new PopupMenu<>(getString(R.string.dis_automatic_skip), "自动跳转");
        types.add(popupMenu0);
        PopupMenu<String> popupMenu1 = new PopupMenu<>(getString(R.string.dis_scanning_cargo_position_jump), "扫描货位跳转");
        types.add(popupMenu1);
        return types;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is the only point where settings are written back, so changes made on the
        // returned bean last only once the screen pauses.
        SummaryReturnByOrderCache.saveConfig(mSetBean);
    }
}
