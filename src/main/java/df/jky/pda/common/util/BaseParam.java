/*
 * Gives subclasses a new parameter map already filled with the cached store under the key
 * "warehouseId", for each request to extend.
 */
package df.jky.pda.common.util;

import androidx.collection.ArrayMap;

import df.jky.pda.router.storage.DFCacheHelper;

import java.util.Map;

public class BaseParam {

    protected Map<String, String> commonPara() {
        Map<String, String> map = new ArrayMap<>();
        map.put("warehouseId", DFCacheHelper.getStore());
        return map;
    }
}
