/*
 * Keeps the Bluetooth print template settings as one serialized list that belongs to the member
 * who saved it. The list is filtered and adjusted on every read before it is handed out.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘要模板设置缓存
 */
public class TemplateSetCache extends StringCache {
    private final static String KEY = "BLUETOOTH_TEMPLATE_SET";

    /**
     * 蓝牙打印 模板设置数据 键值对列表
     */
    public static void putTemplateSet(List<TemplateSetBean> printBean) {
        put(KEY, GsonUtil.gsonString(printBean));
    }

    /**
     * 获取蓝牙打印模板设置列表
     */
    public static List<TemplateSetBean> getTemplateSet() {
        String string = get(KEY);
        List<TemplateSetBean> list = TextUtils.isEmpty(string) ? null : GsonUtil.jsonToList(string, TemplateSetBean.class);
        //1.缓存的模板不属于当前用户时丢弃
        if (!CollectionUtil.isEmpty(list) && !DFCacheHelper.getMemberName().equals(list.get(0).getMemberName())) {
            list = new ArrayList<>();
        }
        //2.空值处理 ：当 SharedPreferences 中没有存储任何数据时， list 可能为 null。
        if (list == null) {
            list = new ArrayList<>();
        }
        //旧的打印类型名称替换为新名称
        for (TemplateSetBean templateSetBean : list) {
            // Because of the break, only the first matching entry is renamed, and only in memory;
            // the new name reaches storage only if the caller saves the list again.
            if ("退货登记".equals(templateSetBean.getPrintType())) {
                templateSetBean.setPrintType("收货登记");
                break;
            }
        }

        return list;
    }

    /**
     * 清除打印设置记录
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
