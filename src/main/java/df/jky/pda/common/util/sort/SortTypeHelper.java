/*
 * Holds the sort type codes and the two menu lists offered for choosing a sort order. The batch
 * list has the default plus production and expiration date orders in both directions. The batch
 * stock list repeats those five and adds available stock and stock in both directions, nine
 * entries in all. getNameByType looks up a code's display name in the larger list.
 */
package df.jky.pda.common.util.sort;

import df.jky.pda.common.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序类型助手
 */

public class SortTypeHelper {
    /**
     * Apart from "0", odd codes sort a field ascending and the next even code sorts the same field
     * descending.
     */
    public static final String TYPE_DEFAULT = "0";
    public static final String TYPE_STOCK = "1";
    public static final String TYPE_STOCK_INVERSE = "2";
    public static final String TYPE_AVAIL_STOCK = "3";
    public static final String TYPE_AVAIL_STOCK_INVERSE = "4";
    public static final String TYPE_PRODUCT_DATE = "5";
    public static final String TYPE_PRODUCT_DATE_INVERSE = "6";
    public static final String TYPE_EXPIRATION_DATE = "7";
    public static final String TYPE_EXPIRATION_DATE_INVERSE = "8";

    private final List<MenuBean> batchSortTypes = new ArrayList<>();
    private final List<MenuBean> batchStockSortTypes = new ArrayList<>();

    public SortTypeHelper() {
        batchSortTypes.add(new MenuBean("默认", TYPE_DEFAULT));
        batchSortTypes.add(new MenuBean("批次生产日期↑", TYPE_PRODUCT_DATE));
        batchSortTypes.add(new MenuBean("批次生产日期↓", TYPE_PRODUCT_DATE_INVERSE));
        batchSortTypes.add(new MenuBean("批次到期日期↑", TYPE_EXPIRATION_DATE));
        batchSortTypes.add(new MenuBean("批次到期日期↓", TYPE_EXPIRATION_DATE_INVERSE));

        // Copies references to the same MenuBean objects, so both lists share their first five
        // entries.
        batchStockSortTypes.addAll(batchSortTypes);
        batchStockSortTypes.add(new MenuBean("可用库存↑", TYPE_AVAIL_STOCK));
        batchStockSortTypes.add(new MenuBean("可用库存↓", TYPE_AVAIL_STOCK_INVERSE));
        batchStockSortTypes.add(new MenuBean("库存↑", TYPE_STOCK));
        batchStockSortTypes.add(new MenuBean("库存↓", TYPE_STOCK_INVERSE));
    }

    /**
     * Returns the internal list itself, not a copy, so caller changes persist in this helper.
     */
    public List<MenuBean> getBatchSortTypes() {
        return batchSortTypes;
    }

    public List<MenuBean> getBatchStockSortTypes() {
        return batchStockSortTypes;
    }

    /**
     * Stops at the first match; an unknown or null type falls back to the default label.
     */
    public String getNameByType(final String type) {
        MenuBean selectMenuBean = null;
        for (MenuBean menuBean : batchStockSortTypes) {
            if (menuBean.getValue().equals(type)) {
                selectMenuBean = menuBean;
                break;
            }
        }
        return selectMenuBean == null ? "默认" : selectMenuBean.getName();
    }
}
