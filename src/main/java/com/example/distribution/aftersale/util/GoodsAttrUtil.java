/*
 * Builds the two-entry goods quality picker, with labels from string resources: authentic with
 * value "1" first, then defective with value "0".
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttrUtil {

    public static List<MenuBean> getAttrs() {
        List<MenuBean> attrs = new ArrayList<>();
        attrs.add(new MenuBean(Util.getString(R.string.common_goods_authentic), "1"));
        attrs.add(new MenuBean(Util.getString(R.string.common_goods_defective), "0"));
        return attrs;
    }

}
