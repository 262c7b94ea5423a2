/*
 * Keeps the user's owner-group list as a JSON string. It is read first from DFCacheHelper under
 * one key, and otherwise taken from the cached user and written back. getAllOwner parses that
 * string into UserOwnerBean objects.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerUtil {

    private static final String KYE_OWNER = "allOwnerString";

    /**
     * 用户自己以及关联货主组
     *
     */
    public static List<UserOwnerBean> getAllOwner() {
        List<UserOwnerBean> list = null;
        try {
            list = GsonUtil.jsonToList(getAllOwnerString(),
                    UserOwnerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse failures are printed and swallowed, so callers always get a list, which is empty
        // when nothing could be read.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 是不是自己组
     *
     */
    public static boolean isSelfOwner(String  ownerId){
        return ObjectUtil.equals(ownerId, DFCacheHelper.getMemberId());
    }

    /**
     * 用户自己以及关联货主组
     *
     */
    public static String getAllOwnerString() {
        String allOwnerString = DFCacheHelper.getString(KYE_OWNER);
        // Only a null cache entry triggers the fallback. A stored empty string is returned as it
        // is, and an empty user value is not written back.
        if (allOwnerString == null) {
            allOwnerString = UserCache.getUser().getAllOwnerString();
            if (!TextUtils.isEmpty(allOwnerString)) {
                setAllOwnerString(allOwnerString);
            }
        }
        return allOwnerString;
    }

    public static void setAllOwnerString(String allOwnerString) {
        DFCacheHelper.setPrefString(KYE_OWNER, allOwnerString);
    }
}
