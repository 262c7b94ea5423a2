/*
 * Builds the menu options for two settings, how the owner is chosen and how pack material is
 * entered. Each MenuBean pairs a localized label with one of the string constants as its value.
 * The lookup methods turn a stored value back into its option, returning a default for a value
 * that matches none. isShowScanReplaceMaterial decides from the config alone whether the
 * replace-material button is shown.
 */
package com.example.distribution.packageregister.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PackageRegisterUtil {

    /**
     * 货主选择方式
     */
    public static final String AO_TYPE_FIX = "固定货主";
    public static final String AO_TYPE_SCAN = "扫码录入";
    /**
     * Filled once in the constructor in menu order, fixed owner first, then scan.
     */
    private final List<MenuBean> aoTypes = new ArrayList<>();

    /**
     * 当前作业包材录入类型
     */
    public static final String PM_TYPE_SCAN_SINGLE = "扫码录入单个";
    public static final String PM_TYPE_SCAN_MULTI = "扫码录入多个";
    public static final String PM_TYPE_FIX = "固定包材";
    public static final String PM_TYPE_RECOMMEND="推荐包材";
    /**
     * Four options in menu order: single scan, multi scan, fixed, recommended.
     */
    private final List<MenuBean> pmTypes;

    /**
     * Labels come from string resources through Util.getString, so building an instance needs the
     * app's resources to be readable.
     */
    private PackageRegisterUtil() {
        MenuBean ao1 = new MenuBean(Util.getString(R.string.dis_ao_type_fix), AO_TYPE_FIX);
        MenuBean ao2 = new MenuBean(Util.getString(R.string.dis_ao_type_scan), AO_TYPE_SCAN);
        aoTypes.add(ao1);
        aoTypes.add(ao2);

        pmTypes = new ArrayList<>();
        MenuBean p1 = new MenuBean(Util.getString(R.string.dis_scanning_entry_individual), PM_TYPE_SCAN_SINGLE);
        MenuBean p2 = new MenuBean(Util.getString(R.string.dis_scanning_entry_multiple), PM_TYPE_SCAN_MULTI);
        MenuBean p3 = new MenuBean(Util.getString(R.string.dis_fixed_packing_materials), PM_TYPE_FIX);
        MenuBean p4 = new MenuBean(Util.getString(R.string.dis_recommend_packing_materials), PM_TYPE_RECOMMEND);
        pmTypes.add(p1);
        pmTypes.add(p2);
        pmTypes.add(p3);
        pmTypes.add(p4);
    }

    /**
     * Returns a new instance on each call, so the labels are read again each time.
     */
    public static PackageRegisterUtil getInstance() {
        return new PackageRegisterUtil();
    }

    public List<MenuBean> getAoTypes() {
        return aoTypes;
    }

    public List<MenuBean> getPmTypes() {
        return pmTypes;
    }

    /**
     * Matches on value, not label; for example "扫码录入" returns the scan option, while an unknown
     * value returns a new fixed-owner MenuBean rather than an element of the list.
     */
    public MenuBean getAoType(String aoType) {
        for (MenuBean bean : aoTypes) {
            if (bean.getValue().equals(aoType)) {
                return bean;
            }
        }
        return new MenuBean(Util.getString(R.string.dis_ao_type_fix), AO_TYPE_FIX);
    }

    /**
     * Unknown values fall back to a new single-scan option, which matches the cache's default only
     * by value.
     */
    public MenuBean getPmType(String pmType) {
        for (MenuBean bean : pmTypes) {
            if (bean.getValue().equals(pmType)) {
                return bean;
            }
        }
        return new MenuBean(Util.getString(R.string.dis_scanning_entry_individual), PM_TYPE_SCAN_SINGLE);
    }

    /**
     * 是否显示替换包材按钮
     */
    public static boolean isShowScanReplaceMaterial(boolean isRecordPackMaterial, String packMaterialType) {
        // True only when recording is on and the type is one of the two scan modes; for example
        // (true, PM_TYPE_FIX) gives false, and a null type gives false because the constants'
        // equals(null) is false.
        return isRecordPackMaterial && (PM_TYPE_SCAN_SINGLE.equals(packMaterialType) || PM_TYPE_SCAN_MULTI.equals(packMaterialType));
    }

}
