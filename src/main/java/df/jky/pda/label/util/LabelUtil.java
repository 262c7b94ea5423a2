/*
 * Keeps two lists of function codes, the user's common functions and the recently used ones, each
 * stored as a JSON string array through put, get and remove from StringCache, which this class
 * extends. Writers (putLabel, saveCommonItems) load a list, edit it, trim it and save it again.
 * Readers (getCommonCache, getRecentCache) load and trim a list, then turn its codes into
 * LabelItemBean objects with getItemsByCode, matching them against the list the caller is showing.
 * The common list falls back to seven default menu codes when nothing usable is stored.
 */
package df.jky.pda.label.util;

import android.text.TextUtils;

import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelUtil extends StringCache {

    private static final String KEY_COMMONS_NEW = "COMMONLY_USED_CODES_NEW"; // 常用功能新持久化的key
    private static final String KEY_RECENT = "RECENT_USED_CODES";  // 最近使用的功能key

    /**
     * Public so other code can use the same cap; getCommonCache and saveCommonItems both keep only
     * the first 12 codes.
     */
    public static final int CACHE_USE_LABEL_SIZE = 12;  // 常用功能缓存个数上限
    private static final int RECENT_CODE_SIZE = 8;  // 最近使用的功能code缓存上限

    // 默认常用菜单列表
    private static final List<String> CACHE_COMMON_USE_LABELS = Arrays.asList(
            PdaMenu.PDA_RECEIPT.getTagCode(),
            PdaMenu.PDA_SHELF.getTagCode(),
            PdaMenu.PDA_OUTBOUND_INSPECTION.getTagCode(),
            PdaMenu.PDA_WAVE_DISTRIBUTION.getTagCode(),
            PdaMenu.PDA_REPLENISHMENT.getTagCode(),
            PdaMenu.PDA_INVENTORY.getTagCode(),
            PdaMenu.PDA_STOCK_MOVEMENT.getTagCode()
    );


    /**
     * 清理缓存
     */
    public static void clean() {
        // After clean, getCommonCache shows the defaults again, and getRecentCache returns nothing
        // until putLabel is called.
        remove(KEY_COMMONS_NEW);

        remove(KEY_RECENT);
    }

    /**
     * 保存最常用功能
     *
     * @param codeList 功能code集合
     */
    private static void putCommonCodes(List<String> codeList) {
        LabelUtil.put(KEY_COMMONS_NEW, GsonUtil.gsonString(codeList));
    }

    /**
     * 获取缓存的常用功能的code集合
     *
     * @return code集合
     */
    private static List<String> getCommonCodes() {
        // A missing entry, bad JSON or a thrown parse error all end in an empty ArrayList, so
        // callers never get null.
        String jsonStr = LabelUtil.get(KEY_COMMONS_NEW);
        List<String> commonCacheCodes = null;
        try {
            commonCacheCodes = GsonUtil.jsonToList(jsonStr, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commonCacheCodes == null) {
            commonCacheCodes = new ArrayList<>();
        }
        return commonCacheCodes;
    }

    /**
     * 保存最近使用云标签的code列表
     *
     * @param codeList 最近使用的code集合
     */
    private static void putRecentCodes(List<String> codeList) {
        LabelUtil.put(KEY_RECENT, GsonUtil.gsonString(codeList));
    }

    /**
     * 获取缓存中最近使用的code集合
     *
     * @return 最近使用的code列表
     */
    private static List<String> getRecentCodes() {
        String jsonStr = LabelUtil.get(KEY_RECENT);
        List<String> recentCacheCodes = null;
        try {
            recentCacheCodes = GsonUtil.jsonToList(jsonStr, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recentCacheCodes == null) {
            recentCacheCodes = new ArrayList<>();
        }
        return recentCacheCodes;
    }


    /**
     * 从缓存中获取常用的云标签联
     *
     * @param tagList 云标签列表
     * @return 缓存中常用的云标签
     */
    public static List<LabelItemBean> getCommonCache(List<LabelItemBean> tagList) {
        List<String> commonCodes = getCommonCodes(); // 从缓存中获取常用功能

        // An empty stored list, including one that saveCommonItems saved empty, is filled with the
        // seven defaults here but not written back.
        if (commonCodes.size() == 0) { // 缓存中没有取默认值
            commonCodes.addAll(CACHE_COMMON_USE_LABELS);
        }

        if (commonCodes.size() >= CACHE_USE_LABEL_SIZE) {
            // subList is a view of the loaded list. For example, 15 stored codes leave the first
            // 12 to be matched, and the clear() below removes only those 12 from that view.
            commonCodes = commonCodes.subList(0, CACHE_USE_LABEL_SIZE);
        }
        List<LabelItemBean> commonLabels = getItemsByCode(commonCodes, tagList);
        if (commonLabels.size() > 0) {
            return commonLabels;
        }
        // 缓存的code都不在当前列表中，恢复默认值
        commonCodes.clear();
        commonCodes.addAll(CACHE_COMMON_USE_LABELS);
        // Writing the defaults back replaces stale codes in storage too. For example, stored [X,
        // Y] with neither in tagList becomes the seven default codes.
        putCommonCodes(CACHE_COMMON_USE_LABELS);
        commonLabels = getItemsByCode(commonCodes, tagList);
        return commonLabels;
    }

    /**
     * 从缓存中获取最近使用的云标签
     *
     * @param tagList 云标签列表
     * @return 最近使用的云标签
     */
    public static List<LabelItemBean> getRecentCache(List<LabelItemBean> tagList) {
        List<String> recentCodes = getRecentCodes();
        int size = recentCodes.size();
        // This trims only what is returned; the stored list is not rewritten here, and putLabel
        // keeps it at 8 on every write.
        if (size > RECENT_CODE_SIZE) {
            recentCodes = recentCodes.subList(0, RECENT_CODE_SIZE);
        }
        return LabelUtil.getItemsByCode(recentCodes, tagList);
    }


    /**
     * 添加最近使用的code到本地
     * 向最近使用列表添加功能code
     *
     * @param code 功能唯一标识符
     */
    public static void putLabel(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        List<String> codes = LabelUtil.getRecentCodes();// 缓存中的功能code列表
        int index = codes.indexOf(code);// 上次已经存在的功能code所在的位置
        if (index != -1) {// 之前已经存在于本地，把此功能提前即可，避免重复存储
            codes.remove(index);
        }
        codes.add(0, code);// 把最新的功能code添加到首位
        // For example, stored [A, B, C] followed by putLabel(B) gives [B, A, C]. With eight stored
        // codes, a new code goes first and the last one drops off.
        if (codes.size() > RECENT_CODE_SIZE) {
            codes = codes.subList(0, RECENT_CODE_SIZE);
        }
        LabelUtil.putRecentCodes(codes);// 存储到本地
    }

    /**
     * 列表编辑后缓存
     *
     * @param commonTagItemList 编辑后的常用功能列表
     */
    public static void saveCommonItems(List<LabelItemBean> commonTagItemList) {
        if (commonTagItemList == null) {
            return;
        }
        // Only the first 12 items are kept, in their edited order, and items with an empty tag
        // code are skipped, so fewer than 12 codes may be saved.
        if (commonTagItemList.size() >= CACHE_USE_LABEL_SIZE) {
            commonTagItemList = commonTagItemList.subList(0, CACHE_USE_LABEL_SIZE);
        }

        List<String> commonCodes = new ArrayList<>();
        for (LabelItemBean tagItem : commonTagItemList) {
            if (!TextUtils.isEmpty(tagItem.getTagCode())) {
                commonCodes.add(tagItem.getTagCode());
            }
        }
        // An empty result is still saved, and getCommonCache then shows the defaults.
        LabelUtil.putCommonCodes(commonCodes);
    }

    /**
     * 通过缓存中云标签code获取云标签列表,在当前展示列表中过滤得到云标签列表
     *
     * @param codeList 云标签code列表
     * @param tagList  当前展示的云标签列表
     * @return 匹配到的云标签列表
     */
    public static List<LabelItemBean> getItemsByCode(List<String> codeList, List<LabelItemBean> tagList) {
        List<LabelItemBean> items = new ArrayList<>();
        if (codeList == null || codeList.size() <= 0) {
            return items;
        }

        // Output follows codeList order, not tagList order, and every tagList item with a matching
        // code is added. A code that appears twice in tagList therefore yields two items. tagList
        // has no null check, so it must be non-null whenever codeList has codes.
        for (String code : codeList) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            for (LabelItemBean item : tagList) {
                if (code.equals(item.getTagCode())) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
