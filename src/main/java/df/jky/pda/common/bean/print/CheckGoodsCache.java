/*
 * Saves and loads the check-goods print settings as one JSON string under KEY, using the
 * StringCache helpers. It also builds the list of extra goods fields to show. getPrint falls back
 * to a fresh default bean when nothing is stored. getShowGoodsInfos parses a saved field list or
 * builds the default seven-entry list. The GOODS_* constants are the keys paired with localized
 * labels in that list.
 */
package df.jky.pda.common.bean.print;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：检查商品信息
 */
public class CheckGoodsCache extends StringCache {
    /**
     * Changing this key makes previously saved settings unreachable, so getPrint returns the
     * defaults.
     */
    public static final String KEY = "CHECK_GOODS_PRINT";

    public static final String GOODS_ALIAS = "别名";
    public static final String GOODS_ENGLISH_NAME = "英文名";
    public static final String GOODS_WEIGHT = "重量";
    public static final String GOODS_LENGTH = "长";
    public static final String GOODS_WIDTH = "宽";
    public static final String GOODS_HEIGHT = "高";
    public static final String GOODS_VENDNAME = "默认供应商";

    public static void putPrintBean(CheckGoodsSetBean printBean) {
        // Replaces whatever was stored under KEY with this bean's JSON.
        put(KEY, GsonUtil.gsonString(printBean));
    }

    public static boolean clean() {
        // After removal, getPrint returns the default bean again.
        return CheckGoodsCache.remove(KEY);
    }

    public static CheckGoodsSetBean getPrint() {
        String json = get(KEY);
        // An empty or missing string gives the defaults. The default bean is not written back, so
        // every call builds a new one until putPrintBean is called.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.gsonToBean(json, CheckGoodsSetBean.class);
        }
        return CheckGoodsCache.newPrintBean();
    }

    private static CheckGoodsSetBean newPrintBean() {
        CheckGoodsSetBean printBean = new CheckGoodsSetBean();
        // In the defaults, only tag label printing is on. The other flags are false, and
        // showGoodsInfoJsonStr and sortType stay null.
        printBean.setPrintLocation(false);
        printBean.setPrintBarCode(false);
        printBean.setPrintTagLabel(true);
        printBean.setPrint(false);

        return printBean;
    }

    public static List<GroupMenuBean> getShowGoodsInfos(String str) {
        List<GroupMenuBean> list;

        if (!TextUtils.isEmpty(str)) {
            list = GsonUtil.jsonToList(str, GroupMenuBean.class);
        } else {
            list = newShowGoodsInfos();
        }

        //只有6项时补上默认供应商
        if (list.size() == 6) {
            // A saved list with six entries comes back with seven, the last one keyed
            // GOODS_VENDNAME. A list of any other size, including the seven-entry default, is
            // returned unchanged.
            list.add(new GroupMenuBean(Util.getString(R.string.common_default_supplier), GOODS_VENDNAME));
        }
        return list;
    }

    private static List<GroupMenuBean> newShowGoodsInfos() {
        List<GroupMenuBean> list = new ArrayList<>();
        // The order here sets the display order. Labels come from string resources through
        // Util.getString, so they follow the device language while the keys stay fixed.
        list.add(new GroupMenuBean(Util.getString(R.string.common_goods_alias), GOODS_ALIAS));
        list.add(new GroupMenuBean(Util.getString(R.string.common_goods_english_name), GOODS_ENGLISH_NAME));
        list.add(new GroupMenuBean(Util.getString(R.string.common_weight), GOODS_WEIGHT));
        list.add(new GroupMenuBean(Util.getString(R.string.common_length_str), GOODS_LENGTH));
        list.add(new GroupMenuBean(Util.getString(R.string.common_width_str), GOODS_WIDTH));
        list.add(new GroupMenuBean(Util.getString(R.string.common_height_str), GOODS_HEIGHT));
        list.add(new GroupMenuBean(Util.getString(R.string.common_default_supplier), GOODS_VENDNAME));
        return list;
    }
}
