/*
 * Adds one check to the shared move-stock requests. It posts a position name and warehouse ID to
 * an endpoint whose path is read from a string resource, and reports the String result through the
 * caller's callback.
 */
package jky.df.pda.goodslocation.movestock.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.R;

public class MoveBatchStockModel extends CommonMoveStockModel {

    /**
     * 检测货位字符串
     *
     * @param positionName 货位名称
     * @param warehouseId  仓库 ID
     * @param callBack     回调接口
     */
    public void checkContainer(String positionName, String warehouseId, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("positionsName", positionName);
        params.put("warehouseId", warehouseId);

        DFHttp.post(ContextHolder.getString(R.string.location_move_stock_plat), params, callBack);
    }
}
