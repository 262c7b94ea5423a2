/*
 * Builds request parameter maps for the goods-receiving flow and hands each map to DFHttp,
 * together with a string resource naming the endpoint and the caller's callback. No method returns
 * data itself; results arrive only through the callback. The requests cover finding stock-in
 * orders and delivery notices, fetching their details and the goods already received, resolving
 * goods, boxes and positions, and committing a receipt. Store, user and owner context is read from
 * DFCacheHelper at call time, so each request reflects whatever is cached when it is made. The
 * methods keep no state of their own and can be called in any order.
 */
package jky.df.pda.goodslocation.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.common.bean.EnumBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;

public class ReceiveGoodsModel extends GoodsPositionSetModel {

    /**
     * Pages through stock-in orders filtered by scanned barcode, order number, related id or
     * logistic numbers. Page size is fixed at 10 and status at "2", so a caller controls only
     * pageIndex and the filters.
     */
    public void getOrders(int pageIndex, String skuBarcode, String inNo, String relDataId, String logisticNos,
                          DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("status", "2");
        map.put("inNo", inNo);
        map.put("skuBarcode", skuBarcode);
        map.put("relDataId", relDataId);
        map.put("logisticNos", logisticNos);
        map.put("pageSize", "10");
        // The warehouse filter joins the cached store id with the logical warehouse ids when any
        // exist. For example, store "7" with logical ids "12,15" sends "7,12,15", while an empty
        // or null logical list sends just "7".
        map.put("inWarehouseId", DFCacheHelper.getStore() + (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds()) ? "" : (","+DFCacheHelper.getLogicalWarehouseIds())));
        map.put("pageIndex", pageIndex + "");

        DFHttp.post(R.string.location_get_stockin_orders, map, l);
    }

    /**
     * Unlike getOrders, this is an unpaged GET, and it filters by owner ids instead of status and
     * related id. It sends the same joined warehouse filter.
     */
    public void getWmsOrders(String ownerIds, String skuBarcode, String inNo, String logisticNos,
                             DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("ownerId", ownerIds);
        map.put("inNo",inNo);
        map.put("skuBarcode", skuBarcode);
        map.put("logisticNos", logisticNos);
        map.put("inWarehouseId", DFCacheHelper.getStore() + (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds()) ? "" : ("," + DFCacheHelper.getLogicalWarehouseIds())));
        DFHttp.get(R.string.location_wms_stockin_list, map, l);
    }

    /**
     * Hits the same endpoint as getWmsOrders, but inWarehouseId carries only the cached store id,
     * without the logical warehouse ids.
     */
    public void searchWmsOrder(String stockInNo, String ownerId, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("ownerId", ownerId);
        map.put("inNo", stockInNo);
        map.put("inWarehouseId", DFCacheHelper.getStore());

        DFHttp.get(R.string.location_wms_stockin_list, map, l);
    }

    /**
     * packBox is forwarded unchanged alongside the order number. The reply is typed as a list of
     * orders, not a single order.
     */
    public void getOrderInfo(String orderNo, String packBox, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("inNo", orderNo);
        map.put("packBox", packBox);

        DFHttp.post(R.string.location_get_stockin_order_info, map, l);
    }

    /**
     * Detail lines are requested by asnId rather than by order number. They come back as detail
     * beans directly, not wrapped in orders.
     */
    public void getWmsOrderInfo(String asnId, String packBox, DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("asnId", asnId);
        map.put("packBox", packBox);
        DFHttp.get(R.string.location_wms_stockin_detail_list, map, l);
    }

    //已收货
    public void getHasReceiveGoods(String orderId, DFHttpCallBack<DFResponse<List<HasReceiveGoods>>> l) {
        // The single orderId string is sent under the stockinIdList key.
        Map<String, String> map = new HashMap<>(16);
        map.put("stockinIdList", orderId);

        DFHttp.post(R.string.common_get_received_goods, map, l);
    }

    //确定收货
    public void confirmReceive(CommitReceiveGoods commitData, List<CameraCommitBean> receiveImages,
                               DFHttpCallBack<DFResponse<ReceiveResultBean>> l) {
        // Stamps the cached real name and user id onto commitData before serialising it, so the
        // caller's object is modified. The whole commit is sent as one JSON string under
        // "receive".
        Map<String, String> map = new HashMap<>(16);
        commitData.setHandlerOperator(DFCacheHelper.getRealName());
        commitData.setHandlerOperatorId(DFCacheHelper.getUserId());
        map.put("receive", GsonUtil.toJson(commitData));
        // The camera entry is left out when the image list is null, but an empty list is still
        // serialised and sent.
        if (null != receiveImages) {
            map.put("camera", GsonUtil.toJson(receiveImages));
        }

        DFHttp.post(R.string.location_confirm_receive_goods, map, l);
    }

    /**
     * Posts a caller-built map unchanged to the same endpoint as the other overload. Unlike that
     * overload, it adds no operator fields and serialises nothing.
     */
    public void confirmReceive(Map<String, String> param, DFHttpCallBack<DFResponse<ReceiveResultBean>> l){
        DFHttp.post(R.string.location_confirm_receive_goods, param, l);
    }

    /**
     * In this signature the callback comes before positionName. warehouseId is taken from the
     * caller, not from the cache.
     */
    public void getInStoragePosition(String warehouseId, DFHttpCallBack<DFResponse<PositionBean>> l, String positionName) {
        Map<String, String> map = new HashMap<>(16);
        map.put("positionName", positionName);
        map.put("warehouseId", warehouseId);

        DFHttp.get(R.string.location_get_stockin_position, map, l);
    }

    public void getSuppliersList(DFHttpCallBack<DFResponse<List<SupplierBean>>> l) {
        CommonModel.getSuppliersList(l);
    }

    public void getGoodsDetail(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuId);

        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, l);
    }

    /**
     * Uses the same endpoint as getGoodsDetail, narrowed to the cached store through warehouseId.
     */
    public void getGoodsDetailByWarehouse(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuId);
        map.put("warehouseId", DFCacheHelper.getStore());

        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, l);
    }

    public void getGoodsDetailByWms(String skuBarcode,String ownerId, DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>> l) {
        Map<String, String> map = new HashMap<>(16);
        String warehouseId = DFCacheHelper.getStore();
        map.put("barCode", skuBarcode);
        map.put("warehouseId", warehouseId);
        map.put("type", "1");
        // Falls back to the cached member id as owner when ownerId is null or empty. It then
        // delegates to CommonModel.checkGoods with a fixed type of "1".
        map.put("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);

        CommonModel.checkGoods(map, l);
    }

    public void getRecommendPosition(RecommendReqBean reqBean, DFHttpCallBack<DFResponse<RecommendPositionBean>> l) {
        Map<String, String> map = new HashMap<>(16);
        // The whole request bean is serialised into one JSON string under goodinfo.
        map.put("goodinfo", GsonUtil.toJson(reqBean));

        DFHttp.post(R.string.common_get_recommendposition, map, l);
    }

    public void getWmsReceiveByWithoutOrderSetting(String warehouseId, DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", warehouseId);
        DFHttp.get(R.string.common_wms_get_receivebywithoutorder_setting, map, l);
    }

    public void getBoxGoodsInfos(String boxText, String ownerId, DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>> l) {
        Map<String, String> map = new ArrayMap<>();
        map.put("boxNo", boxText);
        map.put("ownerId", ownerId);
        DFHttp.get(R.string.common_receive_boxno_goods, map, l);
    }

    public void getStockInType(DFHttpCallBack<DFResponse<List<EnumBean>>>l) {
        Map<String, String> param = new HashMap<>(16);
        param.put("name", "StockInType");
        DFHttp.get(R.string.common_erp_get_stockintype, param, l);
    }

    /**
     * The value passed as skuBarcode is sent under noticeNo. Paging is fixed at 10 per page.
     */
    public void getDeliveryOrders(int pageIndex, String skuBarcode, String ownerIds,
                                  DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("noticeStatusIn", "0,1");
        map.put("noticeNo", skuBarcode);
        map.put("ownerId", ownerIds);
        map.put("pageSize", "10");
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("pageIndex", pageIndex+"");
        map.put("needWorkWarehouse", "1");
        // Logical warehouse ids go into a separate warehouseIdList entry, added only when
        // non-empty. getOrders instead joins them into the warehouse id.
        if(!TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
            map.put("warehouseIdList", DFCacheHelper.getLogicalWarehouseIds());
        }
        map.put("noticeFrom", "100");
        map.put("isCancel", "0");
        DFHttp.post(R.string.common_wms_notice_order_list, map, l);
    }

    public void getDeliveryOrderInfo(String noticeNo, String packBox, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("noticeNo", noticeNo);
        map.put("packBox", packBox);
        DFHttp.post(R.string.common_wms_notice_order_detail_list,map ,l);
    }

    //获取dictlist
    public void getDictlist(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        // Reads the same INREASON dictionary that addReason writes to.
        map.put("dictValue", "INREASON");
        CommonModel.getErpDictionary(map, l);
    }

    //收货中心:添加原因
    public void addReason(ErpDictionaryBean bean, DFHttpCallBack<DFResponse<Object>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("dictValue", "INREASON");
        // Only value and text are read from the bean; its other fields are not sent.
        map.put("value", bean.getValue());
        map.put("text", bean.getText());
        DFHttp.post(R.string.common_url_erp_add_dic_data, map,l);
    }

    //核对并收货
    public void purchaseConfirmReceive(Map<String,String> param,DFHttpCallBack<DFResponse<ReceiveResultBean>> l) {
        // Posts the caller's map unchanged, but to a different endpoint than confirmReceive.
        DFHttp.post(R.string.common_erp_stockin_createandautowriteoff, param, l);
    }

    //查询入库单详情
    public void getOrderListInfo(String orderNos, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        // Unlike getOrderInfo, no packBox is sent. The inNo value goes out exactly as given.
        map.put("inNo", orderNos);

        DFHttp.post(R.string.common_get_stockin_order_list_info, map, l);
    }

    public void getWmsOrderListInfo(String asnIds, DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>> l){
        Map<String, String> map = new HashMap<>(16);
        // asnIds is sent under asnIdStr as a GET, whereas getOrderListInfo uses a POST.
        map.put("asnIdStr", asnIds);

        DFHttp.get(R.string.common_wms_stockin_detail_list_info, map, l);
    }

    public void getDeliveryOrderListInfo(String noticeNos,DFHttpCallBack<DFResponse<List<StockInOrderBean>>> l){
        Map<String, String> map = new HashMap<>(16);
        map.put("noticeNoStr", noticeNos);

        DFHttp.post(R.string.common_wms_notice_order_detail_list_info,map, l);
    }

    public void getBoxBusinessRelListInfo(String businessNo, String businessType, String ownerId, DFHttpCallBack<DFResponse<List<BoxAsReceiveBean>>> l){
        Map<String, String> map = new HashMap<>(16);
        // The single businessNo is wrapped in a one-element list and serialised. For example, "B1"
        // goes out as the JSON array ["B1"] under relNoStr.
        List<String> businessNoStr = new ArrayList<>();
        businessNoStr.add(businessNo);
        map.put("relNoStr", GsonUtil.gsonString(businessNoStr));
        map.put("relType", businessType);
        map.put("ownerId", ownerId);

        DFHttp.post(R.string.location_box_businessRel_list, map, l);
    }

    public void judgeBoxNumber(String boxNo, String ownerId, DFHttpCallBack<DFResponse<Object>> l){
        Map<String, String> map = new HashMap<>(16);
        map.put("boxNo", boxNo);
        map.put("ownerId", ownerId);
        // This method and createbox resolve the endpoint string through Util.getString, whereas
        // the other methods pass the resource id directly.
        DFHttp.get(Util.getString(R.string.location_box_judge_no), map, l);
    }

    public void createbox(String boxJson, DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>> l){
        Map<String, String> map = new HashMap<>(16);
        map.put("boxJson", boxJson);
        DFHttp.post(Util.getString(R.string.location_box_batch_createbox), map, l);
    }

    public void getVerifyPositionMix(String positionCode, DFHttpCallBack<DFResponse<PositionBean>> l) {
        Map<String, String> map = new HashMap<>(16);
        // positionCode is forwarded unchanged under checkJson; no JSON is built from it here.
        map.put("checkJson", positionCode);

        DFHttp.post(R.string.location_stock_position_check, map, l);
    }

    //获取当前租户自营货主所属仓库
    public void getWarehouses(DFHttpCallBack<DFResponse<List<WareHouseBean>>>l){
        Map<String, String> map = new HashMap<>(16);
        // fieldName lists the warehouse fields requested. needWorkWarehouse is "0" here, while
        // getDeliveryOrders sends "1".
        map.put("fieldName", "warehouseId,warehouseName,warehouseTypeCode,warehouseCompanyId,isPositonStock,isInoutTask,warehouseCategoryType,warehouseClassId");
        map.put("needWorkWarehouse", "0");

        DFHttp.get(R.string.common_erp_get_self_owner_warehouse,map,l);
    }
}
