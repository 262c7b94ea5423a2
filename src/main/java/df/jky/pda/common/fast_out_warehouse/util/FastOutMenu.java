/*
 * Defines the four fast-out modes (no order, ship order, sale order and apply order) as menu
 * entries whose values are these type codes. The entries are built once when the class loads, with
 * labels from string resources.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速出库类型
 */
public class FastOutMenu {
    public static final String noOrder = "noOrder";
    public static final String ShipOrder = "fhd";
    public static final String SaleOrder = "xsd";
    public static final String ApplyOrder = "sqd";
    /**
     * getMenus hands out this shared list itself, so a caller's changes affect every later lookup.
     */
    private static final List<MenuBean> menuList = new ArrayList<>();

    public static List<MenuBean> getMenus() {
        return menuList;
    }

    static {
        //快速出库-不基于任何单号
        menuList.add(new MenuBean(Util.getString(R.string.common_fast_out_type_by_no_order), noOrder));
        //快速出库-根据发货单
        menuList.add(new MenuBean(Util.getString(R.string.common_fast_out_type_by_ship_order), ShipOrder));
        //快速出库-根据销售单
        menuList.add(new MenuBean(Util.getString(R.string.common_fast_out_type_by_sale_order), SaleOrder));
        //快速出库-根据申请单
        menuList.add(new MenuBean(Util.getString(R.string.common_fast_out_type_by_apply_order), ApplyOrder));
    }

    /**
     * Matches by exact value and returns null for an unknown or null type.
     */
    public static MenuBean getMenuByType(final String outType) {
        for (MenuBean menuBean : menuList) {
            if (menuBean.getValue().equals(outType)) {
                return menuBean;
            }
        }
        return null;
    }
}
