/*
 * Caches the barcode generation rule as one serialized SnCreatRuleBean under a single key, and
 * returns a prefilled default rule when nothing usable is stored.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.addsn.bean.SnCreatRuleBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 生成条码规则 缓存
 */
public class SnCreatRulesCache extends StringCache {

    private final static String KEY = "SnCreateRulesCache";

    /**
     * 放入
     */
    public static void putBean(SnCreatRuleBean snCreatRule) {
        put(KEY, GsonUtil.gsonString(snCreatRule));
    }


    /**
     * 获取，没有缓存时返回默认规则
     */
    public static SnCreatRuleBean getBean() {
        String string = get(KEY);
        SnCreatRuleBean bean = TextUtils.isEmpty(string) ? null : GsonUtil.gsonToBean(string, SnCreatRuleBean.class);
        if (bean == null) {
            // The default sets only the first code segment and the date format, and it is not
            // persisted, so each call made without a stored rule builds a new one.
            bean = new SnCreatRuleBean();
            bean.setCodeSegment1("货品编号");
            bean.setDateFormat("年月日(YYYYMMDD)");
        }
        return bean;
    }

}
