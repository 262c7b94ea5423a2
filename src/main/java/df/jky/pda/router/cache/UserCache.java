/*
 * Keeps the logged-in user's configuration in memory and persists it as JSON; getUser loads it
 * lazily once, and getCfgValue looks up single settings in its config list.
 */
package df.jky.pda.router.cache;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.util.GsonUtil;

/**
 * @UseCase 用户登录信息存储类 - 字符串
 */
public class UserCache extends StringCache {

    /**
     * description 缓存信息的key
     */
    private static final String KEY = "USER_CONTENT";
    /**
     * In-memory copy; once it is set, getUser never rereads storage.
     */
    private static UserConfigBean sUser;

    /**
     * description 保存登录信息
     *
     * @param user 实体类
     */
    public static void putUser(UserConfigBean user) {
        sUser = user;
        put(KEY, GsonUtil.gsonString(sUser));
    }

    /**
     * description 获取保存的登录信息 实体类
     *
     * @return 保存的登录信息 实体类
     */
    public static UserConfigBean getUser() {
        if (sUser == null) {
            String content = get(KEY);
            try {
                sUser = GsonUtil.gsonToBean(content, UserConfigBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sUser == null) {
                // Empty or unparsable storage yields a blank bean instead of null.
                sUser = new UserConfigBean();
            }
        }
        return sUser;
    }

    public static boolean clean() {
        // sUser is not reset, so getUser keeps returning the last object.
        return remove(KEY);
    }

    /**
     * Returns the value of the first entry whose key matches, or an empty string when none matches
     * or its value is null.
     */
    public static String getCfgValue(UserConfigKeys key) {
        ConfigBean cfgBean = new ConfigBean();
        String keyStr = key.getCfgKey();
        for (ConfigBean bean : getUser().getConfigList()) {
            if (keyStr.equals(bean.getCfgKey())) {
                cfgBean = bean;
                break;
            }
        }
        String value = cfgBean.getCfgValue();
        return value == null ? "" : value;
    }
}
