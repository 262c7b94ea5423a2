/*
 * Stores one PermissionVo as a JSON string under a single fixed key, using StringCache's put, get
 * and remove. ErpPermissionManager saves, restores and clears permissions through it.
 */
package df.jky.pda.label.permission.erp;

import df.jky.pda.label.permission.bean.PermissionVo;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

class PermissionCache extends StringCache {
    private static final String PERMISSION_KEY = "permission_key";

    static void savePermission(PermissionVo permissionVo) {
        put(PERMISSION_KEY, GsonUtil.toJson(permissionVo));
    }

    static PermissionVo getPermission() {
        return GsonUtil.fromJson(get(PERMISSION_KEY, ""), PermissionVo.class);
    }

    static void clearPermission() {
        remove(PERMISSION_KEY);
    }
}
