/*
 * Builds a new parameter map on each call, seeded with the cached warehouse id, for subclasses to
 * extend.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.router.storage.DFCacheHelper;

import java.util.Map;

public class PositionBaseModel {
    protected Map<String, String> commonPara() {
        Map<String, String> params = new ArrayMap<>();
        params.put("warehouseId", DFCacheHelper.getStore());
        return params;
    }

}
