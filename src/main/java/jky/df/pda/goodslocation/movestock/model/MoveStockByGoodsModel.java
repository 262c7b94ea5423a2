/*
 * Issues three GET requests for moving stock starting from a goods item: look up goods by barcode,
 * list the positions that hold a SKU, and load that SKU's details at one position. The warehouse
 * always comes from DFCacheHelper.getStore() rather than from a parameter, so a store must already
 * be cached. Each method fills a fresh parameter map and hands the caller's callback straight to
 * DFHttp, so parsing and error handling belong to that callback.
 */
package jky.df.pda.goodslocation.movestock.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.PositionBean;

/**
 * 商品查询
 */
public class MoveStockByGoodsModel extends CommonMoveStockModel {

    /**
     * 加载商品
     *
     * @param skuBarcode 条码
     * @param callBack   回调接口
     */
    public void loadGoods(String skuBarcode, DFHttpCallBack<DFResponse<List<GoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("skuBarcode", skuBarcode);
        params.put("warehosueId", DFCacheHelper.getStore());

        // The endpoint is passed as a resource ID, whereas the parent class resolves some
        // endpoints to strings first; DFHttp.get accepts both forms here.
        DFHttp.get(R.string.common_return_goods, params, callBack);
    }

    /**
     * 查询货品所在货位
     *
     * @param skuId    货品 ID
     * @param callBack 回调接口
     */
    public void queryGoodsPositions(String skuId, DFHttpCallBack<DFResponse<List<PositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("skuId", skuId);
        params.put("warehouseId", DFCacheHelper.getStore());

        DFHttp.get(R.string.location_move_get_goods_position, params, callBack);
    }

    /**
     * 加载货品在货位上的信息
     *
     * @param skuId       货品 ID
     * @param positionsId 货位 ID
     * @param callBack    回调接口
     */
    public void loadGoodsInfoAtPosition(String skuId, String positionsId, DFHttpCallBack<DFResponse<GoodsListBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("skuId", skuId);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("positionsId", positionsId);

        DFHttp.get(R.string.location_move_get_goods_position_info, params, callBack);
    }
}
