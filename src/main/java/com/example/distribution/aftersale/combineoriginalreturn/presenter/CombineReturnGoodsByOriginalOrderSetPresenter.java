/*
 * Backs the display settings page of return-by-original-order. getSetBean loads the stored config
 * from CombineReturnByOriginalOrderCache, fills in a display name for each of three stored setting
 * values by matching it against its option list, and keeps the bean in mSetBean. onPause writes
 * mSetBean back to the cache, so changes made to the bean returned by the latest getSetBean call
 * are saved when the page pauses. In every option list, a PopupMenu pairs a localized label from
 * resources with a fixed value that is stored in the config; lookups match by that value.
 */
package com.example.distribution.aftersale.combineoriginalreturn.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;
import com.example.distribution.aftersale.combineoriginalreturn.util.CombineReturnByOriginalOrderCache;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并退货根据原单退货设置页的显示设置p
 */
public class CombineReturnGoodsByOriginalOrderSetPresenter extends BasePresenter<AppBaseView> {

    /** 设置bean */
    private CombineReturnGoodsSetBean mSetBean;

    /**
     * 获取设置bean
     */
    public CombineReturnGoodsSetBean getSetBean() {
        // The config is reloaded on every call and replaces the bean held before, so onPause saves
        // the instance this call returns.
        mSetBean = CombineReturnByOriginalOrderCache.getConfig();

        // 显示类型名称
        List<PopupMenu<String>> showTypes = getShowTypes();
        String showType = mSetBean.getShowType();
        for (PopupMenu<String> menu : showTypes) {
            // The value is compared by equals, so a null or unknown stored value matches nothing
            // and the name field stays as the cache held it. For example, a stored "文字分布" matches
            // the second entry and the name becomes the dis_text_distribution text.
            if (menu.getValue().equals(showType)) {
                mSetBean.setShowTypeName(menu.getName());
                break;
            }
        }

        // 扫描分拣商品类型
        List<PopupMenu<String>> scanGoodsTypes = getScanGoodsTypes();
        String scanGoodsType = mSetBean.getScanGoodsType();
        for (PopupMenu<String> menu : scanGoodsTypes) {
            if (menu.getValue().equals(scanGoodsType)) {
                mSetBean.setScanGoodsTypeName(menu.getName());
                break;
            }
        }

        // 货位切换类型
        List<PopupMenu<String>> positionSwitchTypes = getPositionSwitchTypes();
        String positionSwitchType = mSetBean.getPositionSwitchType();
        for (PopupMenu<String> menu : positionSwitchTypes) {
            if (menu.getValue().equals(positionSwitchType)) {
                mSetBean.setPositionSwitchTypeName(menu.getName());
                break;
            }
        }

        return mSetBean;
    }

    /**
     * 获取显示类型
     * @return 显示类型
     */
    public List<PopupMenu<String>> getShowTypes() {
        List<PopupMenu<String>> showTypes = new ArrayList<>();
        // The first argument is the label shown to the user, and the second is the value saved in
        // the config and matched in getSetBean.
        showTypes.add(new PopupMenu<>(getString(R.string.dis_pane_distribution), "窗格分布"));
        showTypes.add(new PopupMenu<>(getString(R.string.dis_text_distribution), "文字分布"));
        return showTypes;
    }

    /**
     * 获取窗格分布数量的分类
     * @return 窗格分布数量的分类
     */
    public List<PopupMenu<Integer>> getColumnCounts() {
        List<PopupMenu<Integer>> columnCounts = new ArrayList<>();
        // Produces five options, 4 through 8, each using its number as both label text and Integer
        // value; getSetBean does not resolve a name for this setting.
        for(int i = 4; i <= 8; i++) {
            columnCounts.add(new PopupMenu<>(String.valueOf(i), i));
        }
        return columnCounts;
    }

    /**
     * 获取扫描分拣商品类型
     * @return 扫描分拣商品类型
     */
    public List<PopupMenu<String>> getScanGoodsTypes() {
        List<PopupMenu<String>> scanGoodsTypes = new ArrayList<>();
        scanGoodsTypes.add(new PopupMenu<>(getString(R.string.dis_piece_by_piece), "逐件扫描"));
        scanGoodsTypes.add(new PopupMenu<>(getString(R.string.dis_scan_only_once), "仅扫描一次"));
        return scanGoodsTypes;
    }

    /**
     * 获取货位切换类型
     * @return 货位切换类型
     */
    public List<PopupMenu<String>> getPositionSwitchTypes() {
        List<PopupMenu<String>> positionSwitchTypes = new ArrayList<>();
        positionSwitchTypes.add(new PopupMenu<>(getString(R.string.dis_automatic_skip), "自动跳转"));
        positionSwitchTypes.add(new PopupMenu<>(getString(R.string.dis_scanning_cargo_position_jump), "扫描货位跳转"));
        return positionSwitchTypes;
    }

    @Override
    public void init() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here stores whatever mSetBean holds at the moment the page pauses.
        CombineReturnByOriginalOrderCache.saveConfig(mSetBean);
    }

}
