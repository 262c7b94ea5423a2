/*
 * Supplies the weight-entry options as MenuBeans that pair a localized label with a fixed constant
 * value. It offers three lists: the main list without continuous weighing, the full list, and a
 * two-item list built fresh on each call. getInstance creates a new instance on each call, and
 * lookups by value fall back to a new automatic-weighing option.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class WeightTypeUtil {
    public static final String WEIGHT_TYPE_HANDLE = "手工输入";
    public static final String WEIGHT_TYPE_AUTO = "自动称重";
    public static final String WEIGHT_TYPE_AUTO_CONTINUE = "自动称重(连续称重)";
    public static final String WEIGHT_TYPE_FIXED = "固定重量";
    public static final String WEIGHT_TYPE_PREDICATE = "引用预估重量";

    /**
     * Both lists share the same MenuBean objects. They differ only in that weightTypesAll also
     * holds the continuous-weighing entry, which sits third.
     */
    private final List<MenuBean> weightTypes;//不含连续称重的重量类型
    private final List<MenuBean> weightTypesAll;//所有重量的类型

    private WeightTypeUtil(){
        weightTypes = new ArrayList<>();
        weightTypesAll = new ArrayList<>();
        MenuBean manual = new MenuBean(Util.getString(R.string.common_manual_input), WEIGHT_TYPE_HANDLE);
        MenuBean auto = new MenuBean(Util.getString(R.string.common_automatic_weighing), WEIGHT_TYPE_AUTO);
        MenuBean autoContinue = new MenuBean(Util.getString(R.string.common_automatic_continue_weighing), WEIGHT_TYPE_AUTO_CONTINUE);
        MenuBean fixed = new MenuBean(Util.getString(R.string.common_fixed_weight), WEIGHT_TYPE_FIXED);
        MenuBean predicate = new MenuBean(Util.getString(R.string.common_predicted_weight_quoted), WEIGHT_TYPE_PREDICATE);
        weightTypes.add(manual);
        weightTypes.add(auto);
        weightTypes.add(fixed);
        weightTypes.add(predicate);
        weightTypesAll.add(manual);
        weightTypesAll.add(auto);
        weightTypesAll.add(autoContinue);
        weightTypesAll.add(fixed);
        weightTypesAll.add(predicate);
    }

    public static WeightTypeUtil getInstance(){
        return new WeightTypeUtil();
    }

    public List<MenuBean> getWeightTypes() {
        return weightTypes;
    }

    public List<MenuBean> getWeightTypesAll() {
        return weightTypesAll;
    }

    /**
     * Builds new beans on each call, so the result shares no objects with either field list.
     */
    public List<MenuBean> getWeightTypesPart() {
        List<MenuBean> weightTypesPart = new ArrayList<>();
        MenuBean manual = new MenuBean(Util.getString(R.string.common_manual_input), WEIGHT_TYPE_HANDLE);
        MenuBean predicate = new MenuBean(Util.getString(R.string.common_predicted_weight_quoted), WEIGHT_TYPE_PREDICATE);
        weightTypesPart.add(manual);
        weightTypesPart.add(predicate);
        return weightTypesPart;
    }

    public MenuBean getWeightType(String weightType){
        // Searches the full list, so the continuous-weighing value is found as well. An unknown or
        // null value falls back to automatic weighing, not manual input.
        for(MenuBean menuBean : weightTypesAll){
            if(menuBean.getValue().equals(weightType)){
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.common_automatic_weighing), WEIGHT_TYPE_AUTO);
    }

}
