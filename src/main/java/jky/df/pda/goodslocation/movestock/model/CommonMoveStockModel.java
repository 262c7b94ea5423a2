package jky.df.pda.goodslocation.movestock.model;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BoxGoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.bean.MoveStcokRecommendBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;

/**
 * Builds request parameters for move-stock calls and hands them to DFHttp. Results come back only
 * through the given callback.
 */
public class CommonMoveStockModel {

    /**
     * 加载商品列表
     *
     * @param positionName 位置名称
     * @param warehouseId  仓库 ID
     * @param pageIndex    页码
     * @param pageSize     每页记录数
     * @param callBack     回调接口
     */
    public void loadGoodsList(String positionName, String warehouseId, int pageIndex, int pageSize,
                              DFHttpCallBack<DFResponse<OwnerGoodsListBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The server key is "positionsName" (plural), unlike the "positionName" sent by
        // getPositionId.
        params.put("positionsName", positionName);
        params.put("warehouseId", warehouseId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        // The endpoint comes from a string resource. Changing that resource changes the request
        // target.
        DFHttp.get(ContextHolder.getString(R.string.location_move_stock_list), params, callBack);
    }

    /**
     * 获取箱信息
     *
     * @param boxNo       箱号
     * @param warehouseId 仓库 ID
     * @param callBack    回调接口
     */
    public static void getBoxInfo(String boxNo, String warehouseId, DFHttpCallBack<DFResponse<BoxGoodsListBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("boxNo", boxNo);
        params.put("warehouseId", warehouseId);

        // Static so the presenter can call it without a model instance. It posts rather than gets.
        DFHttp.post(R.string.location_move_get_box_info, params, callBack);
    }

    /**
     * 检测商品是否存在
     *
     * @param warehouseId  仓库 ID
     * @param ownerId      货主 ID
     * @param positionId   货位 ID
     * @param skuBarcode   条码
     * @param callBack     回调接口
     */
    public final void checkBarcodeFromServer(String warehouseId, String ownerId, String positionId, String skuBarcode,
                                             DFHttpCallBack<DFResponse<List<GoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", warehouseId);
        params.put("ownerId", ownerId);
        // The positionId argument goes out under the key "positionsId".
        params.put("positionsId", positionId);
        params.put("skuBarcode", skuBarcode);

        DFHttp.get(ContextHolder.getString(R.string.location_move_get_goods), params, callBack);
    }


    /**
     * 获取推荐货位
     *
     * @param modelList 参数
     * @param callBack  回调接口
     */
    public static void getRecommendPosition(List<MoveStcokRecommendBean> modelList,
                                            DFHttpCallBack<DFResponse<List<RecommendPositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The whole list goes out as one JSON string in the single field "goodinfo", not as
        // separate parameters.
        params.put("goodinfo", GsonUtil.toJson(modelList));

        DFHttp.post(R.string.location_move_get_recommend_position, params, callBack);
    }

    /**
     * 获取货位 ID
     *
     * @param positionName 货位名称
     * @param warehouseId  仓库 ID
     * @param callBack     回调接口
     */
    public final void getPositionId(String positionName, String warehouseId, DFHttpCallBack<DFResponse<String>> callBack) {
        // Sends posiType 0 when the caller gives no position type.
        getPositionId(positionName, warehouseId, 0, callBack);
    }

    /**
     * 获取货位 ID
     *
     * @param positionName 货位名称
     * @param warehouseId  仓库 ID
     * @param posiType     货位类型
     * @param callBack     回调接口
     */
    public final void getPositionId(String positionName, String warehouseId, int posiType,
                               DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("positionName", positionName);
        // The int is sent as its decimal text, for example 0 becomes "0".
        params.put("posiType", posiType + "");
        params.put("warehouseId", warehouseId);

        DFHttp.get(R.string.location_move_get_positions, params, callBack);
    }

    /**
     * 保存移库
     *
     * @param moveSave  移库数据
     * @param callBack  回调接口
     */
    public final void moveStockSave(String moveSave, DFHttpCallBack<DFResponse<MoveSaveResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // moveSave must already be a serialized string. It is sent as a single form field.
        params.put("moveSave", moveSave);

        DFHttp.post(ContextHolder.getString(R.string.common_move_stock_save), params, callBack);
    }

    /**
     * 根据唯一码获取商品信息
     *
     * @param sn       唯一码
     * @param callBack 回调接口
     */
    public static void getGoodsInfoBySerialNo(final String sn, DFHttpCallBack<DFResponse<List<SerizDetailBean>>> callBack) {
        // The single code is wrapped in a one-element list. Member id and store come from
        // DFCacheHelper, not from the caller.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(sn),
                DFCacheHelper.getMemberId(), DFCacheHelper.getStore(), callBack);
    }
}
