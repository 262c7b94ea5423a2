/*
 * Holds a fixed catalogue of inbound receiving types as name and code pairs, built once inside a
 * lazily created singleton through the holder class. Lookups by code or by name scan that
 * catalogue and fall back to a fresh purchase entry with code 101 when the input is empty or
 * unmatched. A separate short list of codes (102, 109, 108) answers isContainLimitCountInType, and
 * getUnEnbleInTypes returns a fixed set of codes. Resource-based names are resolved once, when the
 * singleton is created.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :收货流程：收货类型
 */

public class ReceiveGoodsUtil {
    /**
     * Looked up only by code in isContainLimitCountInType; its names are literal text rather than
     * resources.
     */
    private final List<MenuBean> limitTypes = new ArrayList<>();
    private final List<MenuBean> mInTypes = new ArrayList<>();

    /**
     * Private so that only InstanceHolder builds the lists, which keeps one shared catalogue per
     * process.
     */
    private ReceiveGoodsUtil() {
        mInTypes.add(new MenuBean(ContextHolder.getString(R.string.common_purchase_goods_in), "101"));
        mInTypes.add(new MenuBean(ContextHolder.getString(R.string.common_allot_goods_in), "102"));
        mInTypes.add(new MenuBean(ContextHolder.getString(R.string.common_other_goods_in), "104"));
        mInTypes.add(new MenuBean(ContextHolder.getString(R.string.common_sales_return_in), "105"));
        mInTypes.add(new MenuBean(ContextHolder.getString(R.string.common_production_finished_in), "106"));
        // From here on the names are literal strings, not resource lookups.
        mInTypes.add(new MenuBean("盘盈入库", "103"));
        mInTypes.add(new MenuBean("组装拆卸入库", "107"));
        mInTypes.add(new MenuBean("期初库存", "100"));
        mInTypes.add(new MenuBean("翻新入库", "108"));
        mInTypes.add(new MenuBean("报废入库", "109"));
        mInTypes.add(new MenuBean("残次品入库", "110"));
        mInTypes.add(new MenuBean("即采即入", "112"));
        mInTypes.add(new MenuBean("退料入库", "113"));
        mInTypes.add(new MenuBean("调拨退回", "114"));
        mInTypes.add(new MenuBean("维修返厂返还", "115"));
        mInTypes.add(new MenuBean("资产入库", "116"));
        mInTypes.add(new MenuBean("借用入库", "117"));
        mInTypes.add(new MenuBean("归还入库", "118"));
        mInTypes.add(new MenuBean("生产委外入库", "119"));
        mInTypes.add(new MenuBean("生产其他入库", "120"));

        mInTypes.add(new MenuBean("成本调整入库", "131"));
        mInTypes.add(new MenuBean("结算补差","132"));
        mInTypes.add(new MenuBean("成本补差","133"));
        mInTypes.add(new MenuBean("系统补差", "134"));


        limitTypes.add(new MenuBean("调拨入库", "102"));
        limitTypes.add(new MenuBean("报废入库", "109"));
        limitTypes.add(new MenuBean("翻新入库", "108"));
    }

    /**
     * Returns the first entry whose code matches exactly, e.g. "105" gives the sales-return entry;
     * null, "" or an unknown code such as "999" yields a new purchase entry "101" that is not the
     * list's own object.
     */
    public MenuBean getTypeValue(String type) {
        MenuBean entity = null;
        if (!TextUtils.isEmpty(type)) {
            for (MenuBean entityItem : mInTypes) {
                if (type.equals(entityItem.getValue())) {
                    entity = entityItem;
                    break;
                }
            }
        }
        if (entity == null) {
            //不配置默认采购
            entity = new MenuBean(ContextHolder.getString(R.string.common_purchase_goods_in), "101");
        }
        return entity;
    }

    /**
     * Same scan as getTypeValue but matched case-sensitively on the display name, with the same
     * purchase fallback.
     */
    public MenuBean getTypeName(String name) {
        MenuBean entity = null;
        if (!TextUtils.isEmpty(name)) {
            for (MenuBean entityItem : mInTypes) {
                if (name.equals(entityItem.getName())) {
                    entity = entityItem;
                    break;
                }
            }
        }
        if (entity == null) {
            //不配置默认采购
            entity = new MenuBean(ContextHolder.getString(R.string.common_purchase_goods_in), "101");
        }
        return entity;
    }


    /**
     * The holder class is initialised on first call, and JVM class initialisation makes that
     * creation happen once even across threads.
     */
    public static ReceiveGoodsUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Hands out the internal list itself, so a caller's additions or removals change what later
     * lookups see.
     */
    public List<MenuBean> getInTypes() {
        return mInTypes;
    }

    //不可选择的入库类型
    public List<String> getUnEnbleInTypes() {
        // A new list is built on every call; "111" is not in the catalogue, while "103" and "131"
        // are.
        List<String> unAbleInTypes = new ArrayList<>();
        unAbleInTypes.add("111");
        unAbleInTypes.add("103");
        unAbleInTypes.add("131");
        return unAbleInTypes;
    }

    private static final class InstanceHolder {
        private static final ReceiveGoodsUtil INSTANCE = new ReceiveGoodsUtil();
    }

    /**
     * Returns the matching limit entry or null; a null typeValue never equals a stored code, so it
     * also gives null.
     */
    public MenuBean isContainLimitCountInType(String typeValue) {
        for (MenuBean value : limitTypes) {
            if (value.getValue().equals(typeValue)) {
                return value;
            }
        }
        return null;
    }
}
