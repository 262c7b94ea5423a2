/*
 * Builds the return home menu from string resources, and uses cached warehouse settings to tell
 * whether stock is tracked precisely.
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuUtil {
    public static final String BY_ORDER = "byOrder";
    public static final String NO_ORDER = "noOrder";
    public static final String SETTING = "setting";
    public static final String BY_ORIGINAL ="byOriginal";
    public static final String ORDER_SUMMARY="OrderSummary";

    /**
     * The order is fixed: by order, no order, order summary, then the original-order setting only
     * when find is true, and local settings always last. Each item carries one of the constants
     * above as its value.
     */
    public static List<MenuBean> getMenus(boolean find) {
        List<MenuBean> menus = new ArrayList<>();

        MenuBean menuBean1=new MenuBean(Util.getString(R.string.dis_trade_return_by_order), BY_ORDER);
        menus.add(menuBean1);
        menus.add(new MenuBean(Util.getString(R.string.dis_trade_return_no_order), NO_ORDER));


        MenuBean menuBean2=new MenuBean(Util.getString(R.string.dis_trade_return_order_summary), ORDER_SUMMARY);
        menus.add(menuBean2);

        if(find){
            MenuBean menuBean3=new MenuBean(Util.getString(R.string.dis_trade_return_by_original_order_set), BY_ORIGINAL);
            menus.add(menuBean3);
        }

        MenuBean menuBean=new MenuBean(Util.getString(R.string.common_local_setting), SETTING);
        menus.add(menuBean);
        return menus;
    }

    /**
     * 判断逻辑仓是否精准库存
     */
    public static boolean isAccurateLogicWarehouse() {
        // Needs the store to be accurate and the warehouse category type not equal to "1"; a null
        // type counts as not "1".
        return DFCacheHelper.isStoreAccurate() && !"1".equals(DFCacheHelper.getWarehouseCategoryType());
    }
}
