/*
 * Builds request parameter maps for the receiving screens and sends them through DFHttp by GET or
 * POST. Each endpoint is named by a string resource, and each result reaches the caller only
 * through its callback. Extending GoodsPositionSetModel brings the position mix setters along.
 * Several methods read the current store, logical warehouse ids, user name, user id and member id
 * from DFCacheHelper when they are called, so that cache must be filled first. A few lookups
 * delegate to CommonModel instead of calling DFHttp directly.
 */
package com.ixvivel.simplifiedversion.model.receivegoods;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CameraCommitBean;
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
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货model
 */
public class ReceiveGoodsModel extends GoodsPositionSetModel {

    /**
     * 根据货号/商品关键字/标准码 查询订单列表
     *
     * @param pageIndex
     * @param skuBarcode 商品关键字/标准码
     * @param relDataId  采购入库，该字段为采购订单id
     * @param callBack
     */
    public void getOrders(int pageIndex, String skuBarcode, String relDataId, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        // Status is fixed to "2" and page size to 10, and pageIndex is sent as text, so page 3
        // becomes "3".
        Map<String, String> ordersPara = new HashMap<>(16);
        ordersPara.put("status", "2");
        ordersPara.put("skuBarcode", skuBarcode);
        ordersPara.put("relDataId", relDataId);
        ordersPara.put("pageSize", "10");
        // The warehouse filter is the current store, followed by a comma and the cached logical
        // warehouse ids when any exist. For example, store "7" with ids "8,9" gives "7,8,9", and
        // with no ids it gives just "7".
        ordersPara.put("inWarehouseId", DFCacheHelper.getStore() + (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds()) ? "" : "," + DFCacheHelper.getLogicalWarehouseIds()));
        ordersPara.put("pageIndex", pageIndex + "");

        DFHttp.post(R.string.sv_get_stockin_orders, ordersPara, callBack);
    }

    /**
     * 获取入库通知单列表
     * @param ownerId     货主ID
     * @param skuBarcode  商品关键字/标准码
     * @param inNo        入库单号
     * @param trackingNos 物流单号
     * @param callBack
     */
    public void getWmsOrders(String ownerId, String skuBarcode, String inNo, String trackingNos, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> ordersPara = new HashMap<>(16);
        ordersPara.put("ownerId", ownerId);
        ordersPara.put("inNo", inNo);
        ordersPara.put("skuBarcode", skuBarcode);
        ordersPara.put("logisticNos", trackingNos);
        // Uses the same store-plus-logical-ids join as getOrders; null arguments are put into the
        // map as they are.
        ordersPara.put("inWarehouseId", DFCacheHelper.getStore() + (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds()) ? "" : "," + DFCacheHelper.getLogicalWarehouseIds()));
        DFHttp.get(R.string.sv_wms_stockin_list, ordersPara, callBack);
    }

    /**
     * 根据入库单编号搜索查询WMS入库单
     *
     * @param inNo     入库单号
     * @param ownerId  货主ID
     * @param callBack
     */
    public void searchWmsOrder(String inNo, String ownerId, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> searchPara = new HashMap<>(16);
        searchPara.put("ownerId", ownerId);
        searchPara.put("inNo", inNo);
        // Unlike getWmsOrders, this sends only the current store, without logical warehouse ids,
        // to the same list endpoint.
        searchPara.put("inWarehouseId", DFCacheHelper.getStore());
        DFHttp.get(R.string.sv_wms_stockin_list, searchPara, callBack);
    }

    /**
     * 获取未收货的采购入库订单详情
     *
     * @param inNo        入库单号
     * @param stockWriter
     * @param callBack
     */
    public void getOrderInfo(String inNo, String stockWriter, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("inNo", inNo);
        // The stockWriter argument is sent under the "packBox" key.
        params.put("packBox", stockWriter);
        DFHttp.post(R.string.sv_get_stockin_order_info, params, callBack);
    }

    /**
     * 获取未收货的wms采购入库订单详情
     *
     * @param orderId  入库单id
     * @param callBack
     */
    public void getWmsOrderInfo(String orderId, DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The order id is sent under the key "asnId".
        params.put("asnId", orderId);
        DFHttp.get(R.string.sv_wms_stockin_detail_list, params, callBack);
    }

    /**
     * 获取已收货的采购入库订单列表
     *
     * @param orderId  入库单id
     * @param callBack
     */
    public void getHasReceiveGoods(String orderId, DFHttpCallBack<DFResponse<List<HasReceiveGoods>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The id string is sent unchanged under "stockinIdList".
        params.put("stockinIdList", orderId);
        DFHttp.post(R.string.common_get_received_goods, params, callBack);
    }

    /**
     * 确认收货存储
     *
     * @param commitReceiveGoods 提交后台的数据
     * @param callBack           回调函数
     */
    public void confirmReceive(CommitReceiveGoods commitReceiveGoods, List<CameraCommitBean> images,
                               DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        Map<String, String> confirmReceivePara = new HashMap<>(16);
        // The cached operator name and id are written into the caller's bean before it is
        // serialized, so the passed object is changed as a side effect.
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        // The whole bean travels as a single JSON string under "receive".
        confirmReceivePara.put("receive", GsonUtil.toJson(commitReceiveGoods));
        if (images != null) {
            // The "camera" key is added only when a list is given. Null leaves it out, while an
            // empty list still sends the key.
            confirmReceivePara.put("camera", GsonUtil.toJson(images));
        }
        DFHttp.post(R.string.sv_confirm_receive_goods, confirmReceivePara, callBack);
    }

    /**
     * Overload for callers that build the whole map themselves; no operator fields are added here.
     */
    public void confirmReceive(Map<String, String> params, DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        DFHttp.post(R.string.sv_confirm_receive_goods, params, callBack);
    }

    /**
     * 入库库位查询
     *
     * @param warehouseId 仓库ID
     * @param key         库位查找关键词
     * @param callBack    回调函数
     */
    public void getInStoragePosition(String warehouseId, DFHttpCallBack<DFResponse<PositionBean>> callBack, String key) {
        Map<String, String> positionPara = new HashMap<>(16);
        // The search key goes under "positionName", scoped to the passed warehouse rather than the
        // cached store.
        positionPara.put("positionName", key);
        positionPara.put("warehouseId", warehouseId);
        DFHttp.get(R.string.sv_get_stockin_position, positionPara, callBack);
    }

    /**
     * 获取供应商列表
     *
     * @param callBack
     */
    public void getSuppliersList(DFHttpCallBack<DFResponse<List<SupplierBean>>> callBack) {
        // Delegates to CommonModel and adds no parameters of its own.
        CommonModel.getSuppliersList(callBack);
    }

    /**
     * 获取物品信息 需要skuId
     *
     * @param skuId
     * @param callBack
     */
    public void getGoodsDetail(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The skuId string is sent unchanged under "skuIds".
        params.put("skuIds", skuId);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, params, callBack);
    }

    /**
     * 获取物品信息 需要skuId  带仓库id
     *
     * @param skuId
     * @param callBack
     */
    public void getGoodsDetailByWarehouse(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("skuIds", skuId);
        // Same request as getGoodsDetail with the current store added as "warehouseId".
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, params, callBack);
    }

    /**
     * 获取物品信息
     *
     * @param goodsId  货号或条码
     * @param ownerId  货主id
     * @param callBack
     */
    public void getGoodsDetailByWms(String goodsId, String ownerId, DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        String storeId = DFCacheHelper.getStore();
        params.put("barCode", goodsId);
        params.put("warehouseId", storeId);
        // Type is fixed to "1". A null or empty ownerId falls back to the cached member id, so the
        // request always carries some owner.
        params.put("type", "1");
        params.put("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
        CommonModel.checkGoods(params, callBack);
    }

    /**
     * 获取系统推荐货位
     *
     * @param recommendReq 推荐库位接口需要的数据
     * @param callBack
     */
    public void getRecommendPosition(RecommendReqBean recommendReq, DFHttpCallBack<DFResponse<RecommendPositionBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The request bean is sent as one JSON string under "goodinfo".
        params.put("goodinfo", GsonUtil.toJson(recommendReq));
        DFHttp.post(R.string.sv_get_recommendposition, params, callBack);
    }

    /**
     * 获取系统规则
     *
     * @param warehouseId 仓库id
     * @param callBack
     */
    public void getWmsReceiveByWithoutOrderSetting(String warehouseId, DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // Uses the passed warehouse id, not the cached store.
        params.put("warehouseId", warehouseId);
        DFHttp.get(R.string.common_wms_get_receivebywithoutorder_setting, params, callBack);
    }

    /**
     * 获取入库类型
     *
     * @param callBack
     */
    public void getStockInType(DFHttpCallBack<DFResponse<List<EnumBean>>> callBack) {
        Map<String, String> orderTypePara = new HashMap<>(16);
        // Asks for the enumeration named "StockInType".
        orderTypePara.put("name", "StockInType");
        DFHttp.get(R.string.common_erp_get_stockintype, orderTypePara, callBack);
    }

    /**
     * 获取箱详情下商品信息
     *
     * @param boxNo
     * @param callBack
     */
    public void getBoxGoodsInfos(String boxNo, String ownerId, DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>> callBack) {
        // Builds an ArrayMap here instead of a HashMap; both are passed on as a plain Map.
        Map<String, String> params = new ArrayMap<>();
        params.put("boxNo", boxNo);
        params.put("ownerId", ownerId);
        DFHttp.get(R.string.common_receive_boxno_goods, params, callBack);
    }

    /**
     * 获取clw出库通知单
     *
     * @param callBack
     */
    public void getDeliveryOrders(int pageIndex, String skuBarcode, String ownerId,
                                  DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>> callBack) {
        Map<String, String> ordersPara = new HashMap<>(16);
        // The search text goes under "noticeNo" despite the parameter name. The fixed filters are
        // notice status 0 or 1, source "100", not cancelled, and page size 10.
        ordersPara.put("noticeStatusIn", "0,1");
        ordersPara.put("noticeNo", skuBarcode);
        ordersPara.put("ownerId", ownerId);
        ordersPara.put("pageSize", "10");
        ordersPara.put("warehouseId", DFCacheHelper.getStore());
        ordersPara.put("pageIndex", pageIndex + "");
        ordersPara.put("needWorkWarehouse", "1");
        // When logical warehouse ids are cached, they go in a separate "warehouseIdList" key
        // instead of being joined onto the warehouse id as in getOrders.
        if (!TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
            ordersPara.put("warehouseIdList", DFCacheHelper.getLogicalWarehouseIds());
        }
        ordersPara.put("noticeFrom", "100");
        ordersPara.put("isCancel", "0");
        DFHttp.post(R.string.common_wms_notice_order_list, ordersPara, callBack);
    }

    /**
     * 获取出库通知单详情
     *
     * @param noticeNo
     * @param callBack
     */
    public void getDeliveryOrderInfo(String noticeNo, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // Sent by POST to the notice detail endpoint, and the result is typed as stock-in orders.
        params.put("noticeNo", noticeNo);
        DFHttp.post(R.string.common_wms_notice_order_detail_list, params, callBack);
    }

    /**
     * 获取字典列表
     *
     * @param callBack
     */
    public void getDictlist(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        // The fixed dictionary key "INREASON" ties this list to addReason, which writes under the
        // same key.
        param.put("dictValue", "INREASON");
        CommonModel.getErpDictionary(param, callBack);
    }

    /**
     * 添加字典数据
     *
     * @param reasonBean
     */
    public void addReason(ErpDictionaryBean reasonBean, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        param.put("dictValue", "INREASON");
        // Value and text are read from the bean, so a null bean throws before any request is made.
        param.put("value", reasonBean.getValue());
        param.put("text", reasonBean.getText());
        DFHttp.post(R.string.common_url_erp_add_dic_data, param, callBack);
    }

    public void purchaseConfirmReceive(Map<String, String> param,
                                       DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        // The map is posted unchanged, with no operator or store fields added.
        DFHttp.post(R.string.common_erp_stockin_createandautowriteoff, param, callBack);
    }

    //根据入库单编号获取订单及订单详情
    public void getOrderListInfo(String orderNo, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The order number is sent under "inNo".
        params.put("inNo", orderNo);
        DFHttp.post(R.string.common_get_stockin_order_list_info, params, callBack);
    }

    //根据入库单编号获取订单及订单详情(wms专用)
    public void getWmsOrderListInfo(String orderNo, DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The order number is sent under "asnIdStr" by GET.
        params.put("asnIdStr", orderNo);
        DFHttp.get(R.string.common_wms_stockin_detail_list_info, params, callBack);
    }

    //根据出库单编号获取订单及订单详情
    public void getDeliveryOrderListInfo(String orderNo, DFHttpCallBack<DFResponse<List<StockInOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The order number is sent under "noticeNoStr".
        params.put("noticeNoStr", orderNo);
        DFHttp.post(R.string.common_wms_notice_order_detail_list_info, params, callBack);
    }

    /**
     * 获取用户仓库
     *
     * @param callBack
     */
    public void getWarehouses(DFHttpCallBack<DFResponse<List<WareHouseBean>>> callBack) {
        Map<String, String> postPara = new HashMap<>(16);
        // Names the warehouse fields to return in one comma-separated string. needWorkWarehouse is
        // "0" here, while getDeliveryOrders sends "1".
        postPara.put("fieldName", "warehouseId,warehouseName,warehouseTypeCode,warehouseCompanyId,isPositonStock,isInoutTask,warehouseCategoryType,warehouseClassId");
        postPara.put("needWorkWarehouse", "0");
        DFHttp.get(R.string.common_erp_get_self_owner_warehouse, postPara, callBack);
    }
}
