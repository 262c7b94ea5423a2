/*
 * Sends the requests for swapping stock between two positions: a paged goods list for a named
 * position, a pre-check of both positions' stock, and the final swap submission. Each method
 * either builds its parameters or takes them ready-made, then passes the caller's callback
 * directly to DFHttp, so results and failures surface only in that callback.
 */
package jky.df.pda.goodslocation.movestock.model;

import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;

public class SwapStockModel extends CommonMoveStockModel {

    /**
     * 加载商品列表
     *
     * @param positionName 位置名称
     * @param warehouseId  仓库 ID
     * @param pageIndex    页码
     * @param pageSize     每页记录数
     * @param callBack     回调接口
     */
    public void loadSwapGoodsList(String positionName, String warehouseId, int pageIndex, int pageSize,
                                  DFHttpCallBack<DFResponse<OwnerGoodsListBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("positionsName", positionName);
        params.put("warehouseId", warehouseId);
        // Page index and size travel as decimal strings, e.g. page 2 of 20 rows sends "2" and
        // "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        DFHttp.get(R.string.location_move_swap_get_goods, params, callBack);
    }

    /**
     * 提交换位数据
     *
     * @param post     post 信息
     * @param callBack 回调接口
     */
    public void doSwap(Map<String, String> post, DFHttpCallBack<DFResponse<MoveSaveResultBean>> callBack) {
        // The caller's map is sent unchanged, so it must already hold every key the swap endpoint
        // expects.
        DFHttp.get(R.string.location_move_swap_save, post, callBack);
    }

    /**
     * 检测货位库存
     *
     * @param srcPositionsId 货位 ID
     * @param inPositionsId  货位 ID
     * @param callBack       回调接口
     */
    public void checkSwapPositionStock(String srcPositionsId, String inPositionsId,
                                       DFHttpCallBack<DFResponse<PositionPlanningDetailBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("srcPositionId", srcPositionsId);
        params.put("inPositionId", inPositionsId);

        DFHttp.post(R.string.location_move_swap_check, params, callBack);
    }
}
