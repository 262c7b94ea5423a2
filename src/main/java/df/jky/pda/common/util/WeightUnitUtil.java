/*
 * Handles the gram and kilogram display units: their labels, their options as MenuBeans, and
 * formatting a weight held in grams for the chosen unit. Every method is static, and the option
 * list is rebuilt on each call.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class WeightUnitUtil {
    public static final String UNIT_TYPE_G = "g";
    public static final String UNIT_TYPE_KG = "kg";

    public static String unitString(String unitType){
        // Only "kg" gives "kg". Any other value, including null, gives "g".
        if(UNIT_TYPE_KG.equals(unitType)){
            return "kg";
        }else{
            return "g";
        }
    }

    /**
     * 重量转字符串
     */
    public static String gramWeightShowStr(double gramWeight, String unitType){
        if(UNIT_TYPE_KG.equals(unitType)){
            // Kilograms are the grams divided by 1000, rounded half-up to three decimals. For
            // example, 2345.6 g becomes 2.346 before formatting. Any other unit formats the gram
            // value as it is.
            BigDecimal bdNum = new BigDecimal(gramWeight / 1000);
            BigDecimal bdRes = bdNum.setScale(3, RoundingMode.HALF_UP);
            return CountUtil.countToStr(bdRes.doubleValue());
        }else{
            return CountUtil.countToStr(gramWeight);
        }
    }

    public static MenuBean getUnitType(String unitType){
        // Builds a fresh option list for each lookup. An unknown or null unit gives a new gram
        // option.
        List<MenuBean> menuBeanList = getUnitTypes();
        for(MenuBean menuBean : menuBeanList){
            if(menuBean.getValue().equals(unitType)){
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.common_unit_gram), UNIT_TYPE_G);
    }

    public static List<MenuBean> getUnitTypes(){
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean menuBeanG = new MenuBean(Util.getString(R.string.common_unit_gram), UNIT_TYPE_G);
        MenuBean menuBeanKg = new MenuBean(Util.getString(R.string.common_unit_kilogram), UNIT_TYPE_KG);
        menuBeanList.add(menuBeanG);
        menuBeanList.add(menuBeanKg);
        return menuBeanList;
    }
}
