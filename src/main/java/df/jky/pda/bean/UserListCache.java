/*
 * Stores the employee list as one JSON string under a fixed key through the inherited StringCache
 * put and get, and parses it back into a list on read.
 */
package df.jky.pda.bean;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserListCache extends StringCache {
    private static final String KEY = "MEMBER_LIST_CONTENT";

    /**
     * 存储员工列表
     * @param list List<UserListBean>
     */
    public static void  putUserList(List<UserListBean> list) {
        put(KEY, GsonUtil.gsonString(list));
    }


    public static List<UserListBean> getUserList() {
        String content = get(KEY);
        // A missing or empty entry returns a new empty ArrayList instead of null.
        return  !TextUtils.isEmpty(content) ? GsonUtil.jsonToList(content,UserListBean.class) : new ArrayList<>();
    }

}
