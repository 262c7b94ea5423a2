/*
 * Builds the option lists for single-pick settings as MenuBean pairs of a localized display name
 * and a stored value, and maps a stored value back to its display name. Each getter creates a
 * fresh list on every call. Each NameByType method scans that list and returns the name of the
 * first entry whose value equals the argument. An unmatched value yields the localized
 * unknown-status text, except for goods sort type, which falls back to the default sort name.
 */
package com.example.distribution.singlepick.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次拣货功能设置
 */
@SuppressWarnings("WeakerAccess")
public class SinglePickSetMenuUtil {
    /**
     * Pick order types are by order, stored as ORDER, and by pack, stored as PACK; the stored
     * value is what getPickOrderTypeNameByType matches against.
     */
    public static List<MenuBean> getPickOrderTypes() {
        List<MenuBean> types = new ArrayList<>();
        types.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_order), "ORDER"));
        types.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_pack), "PACK"));
        return types;
    }

    /**
     * Linear scan over a freshly built list. For example, PACK returns the by-pack name, while a
     * lower-case string such as order returns the unknown text because equals is case-sensitive.
     */
    public static String getPickOrderTypeNameByType(String pickOrderType) {
        List<MenuBean> types = getPickOrderTypes();
        for (MenuBean type : types) {
            if (type.getValue().equals(pickOrderType)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    /**
     * Goods pick types are stored as byPosition and byGoods, and getPickGoodsTypeNameByType
     * matches them exactly.
     */
    public static List<MenuBean> getPickGoodsTypes() {
        List<MenuBean> types = new ArrayList<>();
        types.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_position), "byPosition"));
        types.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_goods), "byGoods"));
        return types;
    }

    public static String getPickGoodsTypeNameByType(String pickType) {
        List<MenuBean> types = getPickGoodsTypes();
        for (MenuBean type : types) {
            if (type.getValue().equals(pickType)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    public static List<MenuBean> getScanTypes() {
        List<MenuBean> types = new ArrayList<>();
        // Unlike the order and goods types, the stored values here are Chinese literals, so a
        // saved setting resolves to a name only if it holds these exact strings.
        types.add(new MenuBean(Util.getString(R.string.dis_piece_by_piece), "逐件扫描"));
        types.add(new MenuBean(Util.getString(R.string.dis_scan_only_once), "仅扫描一次"));
        return types;
    }

    public static String getScanTypeNameByType(String scanType) {
        List<MenuBean> types = getScanTypes();
        for (MenuBean type : types) {
            if (type.getValue().equals(scanType)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    public static List<MenuBean> getPrintTimes() {
        List<MenuBean> types = new ArrayList<>();
        types.add(new MenuBean(Util.getString(R.string.common_start_picking), "开始拣货"));
        types.add(new MenuBean(Util.getString(R.string.common_picking_up), "拣货完成"));
        return types;
    }

    public static String getPrintTimeNameByType(String printTime) {
        List<MenuBean> types = getPrintTimes();
        for (MenuBean type : types) {
            if (type.getValue().equals(printTime)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    /**
     * 获取打印方式
     *
     * @return MenuBean集合
     */
    public static List<MenuBean> getPrintTypes(boolean isPackPick) {
        List<MenuBean> types = new ArrayList<>();
        types.add(new MenuBean(Util.getString(R.string.dis_logistics_only), "仅物流单"));
        // Pack picking offers only the logistics option; other modes add the two further print
        // types, giving three entries.
        if (!isPackPick) {
            types.add(new MenuBean(Util.getString(R.string.dis_shipping_order_only), "仅发货单"));
            types.add(new MenuBean(Util.getString(R.string.dis_logistics_or_shipping_order), "物流单与发货单"));
        }
        return types;
    }

    public static String getPrintTypeNameByType(String printType) {
        // Passes false so the list holds all three print types, which lets a value saved under
        // either mode resolve to its name.
        List<MenuBean> types = getPrintTypes(false);
        for (MenuBean type : types) {
            if (type.getValue().equals(printType)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    /**
     * 获取打印模式
     *
     * @return MenuBean集合
     */
    public static List<MenuBean> getPrintModes() {
        List<MenuBean> modes = new ArrayList<>();
        modes.add(new MenuBean(Util.getString(R.string.dis_automatic_printing), "自动打印"));
        modes.add(new MenuBean(Util.getString(R.string.dis_sweep_code_printing), "扫码打印"));
        return modes;
    }

    public static String getPrintModeNameByType(String printType) {
        List<MenuBean> types = getPrintModes();
        for (MenuBean type : types) {
            if (type.getValue().equals(printType)) {
                return type.getName();
            }
        }
        return Util.getString(R.string.dis_pick_status_unknow);
    }

    /**
     * 获取货品排序方式
     *
     * @return MenuBean 集合
     */
    public static List<MenuBean> getGoodsSortTypes() {
        // Sort values are the strings 0 and 1, not integers, so the lookup matches only text equal
        // to them.
        List<MenuBean> modes = new ArrayList<>();
        modes.add(new MenuBean(Util.getString(R.string.dis_single_pick_set_goods_sort_type_default), "0"));
        modes.add(new MenuBean(Util.getString(R.string.dis_single_pick_set_goods_sort_type_order), "1"));
        return modes;
    }

    public static String getGoodsSortTypeNameByType(final String goodsSortType) {
        List<MenuBean> types = getGoodsSortTypes();
        for (MenuBean type : types) {
            if (type.getValue().equals(goodsSortType)) {
                return type.getName();
            }
        }
        // An unrecognized value is shown as the default sort rather than as unknown, so the
        // setting always displays one of the two choices.
        return Util.getString(R.string.dis_single_pick_set_goods_sort_type_default);
    }
}
