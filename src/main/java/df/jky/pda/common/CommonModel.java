/*
 * Turns the arguments of each static call into a flat string-to-string parameter map and hands it,
 * with the caller's typed callback, to DFHttp.get or DFHttp.post for one backend endpoint. The
 * class keeps no state of its own. Most methods build a fresh map and a few pass the caller's map
 * through, so calls are independent and may be made in any order. Each method returns void, so
 * results arrive only through the callback, whose generic type decides how the reply is parsed.
 * Beans and lists are serialized to JSON strings with GsonUtil, several methods read the current
 * warehouse from DFCacheHelper at call time, and endpoints are mostly string resource ids, with
 * two literal paths.
 */
package df.jky.pda.common;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.AssistCodeBean;
import df.jky.pda.common.bean.BatchDetailBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.CartStockBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CustomerBean;
import df.jky.pda.common.bean.DistributionChannelBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.GoodsPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.GoodsPositionsBean;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.PrintCheckBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.SnGoodsInfoBean;
import df.jky.pda.common.bean.StoragePlanningBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.bean.inventory.InventoryCheckJsonBean;
import df.jky.pda.common.bean.inventory.InventoryTaskGenerateConfigBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.bean.print.BtPrintDetailsBean;
import df.jky.pda.common.bean.print.BtPrintInvoiceBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintLogBean;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.bean.PicUpLoadUrlBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公用的model类
 */

@SuppressWarnings("unused")
public class CommonModel {

    //获取基础辅助单位信息
    static void getAssistUnitConvert(String skuId, DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>> callBack) {
        // Package-private, so only code in this package can call it; the single id goes under
        // "skuId", while getAssistUnitListConvert sends a combined "skuIds" string to a separate
        // list endpoint.
        Map<String,String> map = new HashMap<>(16);
        map.put("skuId",skuId);
        DFHttp.post(R.string.common_get_unit_info_by_id,map,callBack);
    }

    /**
     * List counterpart of getAssistUnitConvert; the ids arrive as one prebuilt string and are
     * passed through untouched, so the caller is responsible for joining them.
     */
    public static void getAssistUnitListConvert(String skuIds, DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        map.put("skuIds",skuIds);
        DFHttp.post(R.string.common_get_unit_info_by_id_list,map,callBack);
    }

    public static void getCartStock(String cartId, DFHttpCallBack<DFResponse<List<CartStockBean>>> callBack) {
        // Uses an androidx ArrayMap instead of a HashMap; both are Map implementations, so DFHttp
        // receives the same single "cartId" entry either way.
        Map<String,String> map = new ArrayMap<>();
        map.put("cartId", cartId);
        DFHttp.get(R.string.common_get_goods_in_cart_container, map, callBack);
    }

    public static void addAssistCode(AssistCodeBean assistCodeBean,DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map = new HashMap<>(16);
        // The whole bean is serialized into one JSON string, so fields added to AssistCodeBean are
        // sent without any change here.
        map.put("goodsAssistbarcodejsonstr", GsonUtil.gsonString(assistCodeBean));
        DFHttp.post(R.string.common_get_create_goods_assist_barcode, map, callBack);
    }

    public static void getAssistBarcodeConvert(String barcode, DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The single string parameter goes out under the plural key "barcodes"; nothing here
        // splits or validates it.
        map.put("barcodes", barcode);
        DFHttp.post(R.string.common_get_unit_info_by_barcodes, map, callBack);
    }

    /**
     *
     * @param orderIds 订单id集合
     * @param type 类型 order(订单)
     *              skuid(入库SKU)
     *
     * @param callBack
     */
    public static void orderListPostOrder(String orderIds,String type,DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>> callBack){
        Map<String, String> map = new HashMap<>(16);
        // type is forwarded unchecked; nothing here rejects values other than those listed in the
        // Javadoc.
        map.put("orderIds", orderIds);
        map.put("type", type);
        DFHttp.post(R.string.common_orderlist_postorder, map, callBack);
    }

    /**
     * 查询物流信息
     * @param orderIds      订单id集合
     * @param callBack
     */
    public static void getListorderLogistic(String orderIds, DFHttpCallBack<DFResponse<List<OrderLogisticBean>>> callBack){
        Map<String, String> map = new HashMap<>(16);
        map.put("orderIds", orderIds);
        // Same request shape as orderListPostOrder, but type is fixed to "order", so orderIds here
        // must hold order ids, not SKU ids.
        map.put("type", "order");
        DFHttp.post(R.string.common_listorderlogistic, map, callBack);
    }

    public static void printCheck(String orderIds,String  type,String printType,
                                  DFHttpCallBack<DFResponse<PrintCheckBean>> callBack){
        Map<String,String> map = new HashMap<>(16);
        // All three arguments are forwarded verbatim; the reply is parsed as a single
        // PrintCheckBean rather than a list.
        map.put("orderIds",orderIds);
        map.put("type",type);
        map.put("printType",printType);
        DFHttp.post(R.string.common_print_check,map,callBack);

    }

    /**
     * 保存重复打印日志
     * @param printUpdate  抵用券ID、拣货单ID、物流单ID
     * @param printType    打印种类（发货单）
     *                     1 DPS v3
     *                     2 DPS v5（新版物流面单）
     *                     3 DPS v5（旧版物流面单）
     *                     4 抵用券
     *                     B1
     *                     B2
     *                     B3
     *                     采购
     * @param callBack
     */
    public static void printRepeatLog(String printUpdate,String printType,DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map = new HashMap<>(16);
        // No mapping happens here: the caller must pass the printType code itself, one of the
        // values listed in the Javadoc.
        map.put("printUpdate",printUpdate);
        map.put("printType",printType);
        DFHttp.post(R.string.common_print_repeat_log,map,callBack);
    }

    /**
     * 获取库位信息
     */
    protected static void getPositionList(DFHttpCallBack<DFResponse<List<PositionRoleBean>>> callback) {
        HashMap<String, String> map = new HashMap<>(16);
        // An empty map is still passed, so this GET sends no parameters of its own.
        DFHttp.get(R.string.common_position_listall, map, callback);
    }

    /**
     * 根据positionIds获取用户ID和真实姓名
     */
    protected static void getUserIdAndRealNameByPositionIds(String positionIds, DFHttpCallBack<DFResponse<List<RoleDetailBean>>> callback) {
        Map<String, String> map = new HashMap<>(16);
        // positionIds is one prebuilt string; the method is protected, so callers outside this
        // package must subclass CommonModel to use it.
        map.put("positionIds", positionIds);
        DFHttp.get(R.string.common_getuseridandrealname_by_positionids, map, callback);
    }

    /**
     * 修改打印次数
     * @param printUpdate 入库单id
     * @param callback
     */
    public static void printUpdate(String printUpdate,DFHttpCallBack<DFResponse<Object>> callback){
        Map<String,String> map = new HashMap<>(16);
        // The id goes out under the key "printUpdate", the same key printRepeatLog uses, but to a
        // different endpoint and without any print type.
        map.put("printUpdate",printUpdate);
        DFHttp.post(R.string.common_wms_print_update,map,callback);
    }

    /**
     * 获取打包装明细
     * @param goodsId
     * @param callback
     */
    public static void getPackageSkuDetail(String goodsId,DFHttpCallBack<DFResponse<List<PackageGoodsBean>>> callback){
        Map<String,String> map = new HashMap<>(16);
        // GET by goods id; the callback receives the reply as a list of PackageGoodsBean.
        map.put("goodsId",goodsId);
        DFHttp.get(R.string.common_package_sku_detail,map,callback);
    }

    /**
     * 查询装箱码
     *
     * @param warehouseId 仓库ID
     * @param ownerId     跨商家所属ID
     * @param boxNo       箱号
     * @param callback    箱码信息
     */
    public static void getBoxInfo(String warehouseId, String ownerId, String boxNo, DFHttpCallBack<DFResponse<List<BoxGoodsBean>>> callback) {
        // Public overload with explicit warehouse and owner; the two-argument overload below
        // instead fills warehouseId from the cache, posts to another endpoint and yields one
        // BoxInfoBean instead of a list.
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", warehouseId);
        map.put("ownerId", ownerId);
        map.put("boxNo", boxNo);
        DFHttp.post(R.string.common_get_boxno, map, callback);

    }

    protected static void getBoxInfo(String boxNo, DFHttpCallBack<DFResponse<BoxInfoBean>> callback){
        Map<String, String> map = new HashMap<>(16);
        map.put("boxNo", boxNo);
        // DFCacheHelper.getStore() is read on every call, so after the store changes the next
        // lookup uses the new warehouse with no change to callers.
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(R.string.common_get_box_boxno, map, callback);
    }

    public static void unPack(String boxId,int isReturnStock,DFHttpCallBack<DFResponse<Object>> callback){
        Map<String, String> map = new HashMap<>(16);

        map.put("boxId", boxId);
        // The int flag is turned into text by string concatenation, e.g. 1 becomes "1" and 0
        // becomes "0", because the map holds only strings.
        map.put("isReturnStock", "" + isReturnStock);

        DFHttp.post(R.string.common_unpack, map, callback);
    }

    /**
     * 获取收货单商品详情（仅限扫码枪收货）
     *
     * @param barcode
     * @param ownerId  商家ID
     * @param callBack
     */
    public static void getGoodsDetail(String barcode, String ownerId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The warehouse comes from the cache at call time rather than from the caller, unlike
        // getPositionsStock which takes it as an argument.
        String store = DFCacheHelper.getStore();
        map.put("barcodes", barcode);
        map.put("warehouseid", store);
        map.put("ownerId", ownerId);
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, map, callBack);

    }


    public static void getPositionsStock(String skuIds, String ownerId, String positionsIds, String warehouseId, DFHttpCallBack<DFResponse<List<GoodsStockBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // All four filters are passed through as given; HashMap accepts null values, so a null
        // filter is stored as a null entry and its handling is left to DFHttp.
        map.put("skuIds", skuIds);
        map.put("ownerId", ownerId);
        map.put("positionsIds", positionsIds);
        map.put("warehouseId", warehouseId);
        DFHttp.post(R.string.common_get_position_stock, map, callBack);
    }


    public static void getLogisticList(DFHttpCallBack<DFResponse<List<LogisticDetailBean>>> callBack) {
        HashMap<String, String> map = new HashMap<>(16);
        // No filters are sent from here; the callback receives the reply as a list of
        // LogisticDetailBean.
        DFHttp.get(R.string.common_erp_open_logistic_list, map, callBack);
    }

    public static void cameraSave(String pictureName, String id, String operateStep, DFHttpCallBack<DFResponse<Object>> callBack) {
        // The inner map is typed Map<String,Object> because it is only serialized, never posted
        // directly; cameraIp is "PDA_" plus the device serial number, so serial "X1" gives
        // "PDA_X1".
        Map<String,Object> map = new HashMap<>(16);
        map.put("pictureName",pictureName);
        map.put("cameraType","2");
        map.put("cameraIp","PDA_"+DeviceUtil.getSerialNo());
        Map<String,String> postMap = new HashMap<>(16);
        // GsonUtil.toJson yields one JSON object and the surrounding brackets turn it into a
        // one-element array string, so each call records exactly one picture.
        postMap.put("cameraRecordStr","["+ GsonUtil.toJson(map) +"]");
        postMap.put("id",id);
        postMap.put("operateStep",operateStep);
        DFHttp.post(R.string.common_wms_camera_save,postMap,callBack);
    }

    /**
     * 判断是否进入移库盘点
     * @param goodInfo
     */
    protected static void inventoryJudgment(String ownerId, String warehouseId, List<CheckPositionStockBean> goodInfo, DFHttpCallBack<DFResponse<PositionPlanningDetailBean>> callBack){
        Map<String,String> map = new HashMap<>(16);
        // Owner, warehouse and goods list are wrapped in a StoragePlanningBean so they travel as
        // one JSON string under "cfgPosition"; the reply is a single PositionPlanningDetailBean.
        StoragePlanningBean storagePlanningBean = new StoragePlanningBean();
        storagePlanningBean.setOwnerId(ownerId);
        storagePlanningBean.setGoodsInfo(goodInfo);
        storagePlanningBean.setWarehouseId(warehouseId);
        map.put("cfgPosition", GsonUtil.toJson(storagePlanningBean));
        DFHttp.post(R.string.common_wms_position_storage_program, map, callBack);
    }


    //本月或当月计算
    public static void getPeriodCalculationByMonth(DFHttpCallBack<DFResponse<List<ConfigBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The only filter is the fixed config group "BATCH_INFO"; the callback receives the
        // ConfigBean list returned for that group.
        map.put("cfgGroup", "BATCH_INFO");
        DFHttp.get(R.string.common_erp_open_cfgsys_get, map, callBack);
    }


    /**
     * 获取摄像头信息
     *
     * @param callBack
     */
    public static void getCameraInfo(DFHttpCallBack<DFResponse<List<CameraPositionBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The key is "warehousesId" and its value is the cached store read at call time.
        map.put("warehousesId", DFCacheHelper.getStore());
        DFHttp.get(R.string.common_camera_info, map, callBack);
    }


    protected static void getBatchDetail(String batchnos, String skuIds, String ownerCode, DFHttpCallBack<DFResponse<List<BatchDetailBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Protected; the three strings are posted unchanged, and the owner is identified here by
        // ownerCode rather than the ownerId other methods send.
        map.put("batchnos", batchnos);
        map.put("skuIds", skuIds);
        map.put("ownerCode", ownerCode);
        DFHttp.post(R.string.common_wms_sku_batchinfo, map, callBack);
    }

    public static void getPicUploadUrl(String fileName, File file, String microType, DFHttpCallBack<DFResponse<PicUpLoadUrlBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("fileName", fileName);
        map.put("periodFlag", "0");
        map.put("microType", microType);
        // file is used only to compute its size through ImageUtil.getFileSize, sent as text; no
        // file content is sent by this method, only its name, size, microType and the fixed
        // periodFlag.
        map.put("fileSize", "" + ImageUtil.getFileSize(file));
        DFHttp.get(R.string.common_oss_upload_url_get, map, callBack);
    }

    public static void getOssPicUrl(String key, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Sends the key as "fileKey" and parses the reply as a plain String.
        map.put("fileKey", key);
        DFHttp.get(R.string.common_erp_oss_picurl_get, map, callBack);
    }

    public static void getGoodsSkusInfo(String goodsId, DFHttpCallBack<DFResponse<GoodsSkuInfoBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Returns a single GoodsSkuInfoBean for one goods id, unlike the list-returning SKU
        // lookups below.
        map.put("goodsId", goodsId);
        DFHttp.get(R.string.common_get_goods_info_by_goods_id, map, callBack);
    }

    public static void getTransportArea(String type, String id, DFHttpCallBack<DFResponse<List<TransportAreaBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("type", type);
        map.put("id", id);
        DFHttp.post(R.string.common_pda_getTransportArea, map, callBack);
    }

    /**
     * This and the next two methods post to the same endpoint; they differ only in the bean type
     * the callback parses the list into, and getGoodsInfos also sends warehouseId, so pick the
     * overload by the fields needed.
     */
    public static void getGoodsDetailBySkuId(String skuIds, DFHttpCallBack<DFResponse<List<ErpGoodsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuIds);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, callBack);
    }

    public static void getGoodsInfosBySkuId(String skuIds,DFHttpCallBack<DFResponse<List<AssistBarcodeAndUnitCountRateBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuIds);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, callBack);
    }

    /**
     * warehouseId is the only parameter added compared with the two SKU lookups above.
     */
    public static void getGoodsInfos(String skuIds,String warehouseId, DFHttpCallBack<DFResponse<List<GoodsAttrBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuIds);
        map.put("warehouseId", warehouseId);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, callBack);
    }

    public static void getPrintTagDetails(List<PrintBarCodeBean> goodsList, String templateId, String type, DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The whole PrintBarCodeBean list becomes one JSON string under "value"; templateId and
        // type are sent as plain values.
        map.put("value", GsonUtil.gsonString(goodsList));
        map.put("templateId", templateId);
        map.put("type", type);
        DFHttp.post(R.string.common_print_listgoods, map, callBack);
    }

    public static void getPrintTagByLocation(List<PrintBarCodeBean> goodsList, String templateId, DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Same payload as getPrintTagDetails without the type, posted to the by-position endpoint.
        map.put("value", GsonUtil.gsonString(goodsList));
        map.put("templateId", templateId);
        DFHttp.post(R.string.common_print_listgoods_by_position, map, callBack);
    }

    public static void getPrintTagDetails(List<String> goodsList, String templateId, String type, List<String> orderList, DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The list-of-String signature separates this overload from the bean-list one; SKU ids and
        // order ids are serialized separately under "skuIds" and "orders" and posted to the
        // by-order endpoint.
        map.put("skuIds", GsonUtil.gsonString(goodsList));
        map.put("orders", GsonUtil.gsonString(orderList));
        map.put("templateId", templateId);
        map.put("type", type);
        DFHttp.post(R.string.common_print_listgoods_byorder, map, callBack);
    }

    /**
     * 获取蓝牙打印详情
     *
     * @param value      拣货单ID集合
     * @param templateId 模板ID
     * @param type       打印B1、B2、B3
     * @param callBack
     */
    public static void getPrintBluetoothDetails(String value, String templateId, String type, String printType, DFHttpCallBack<DFResponse<List<BtPrintInvoiceBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("value", value);
        map.put("templateId", templateId);
        map.put("type", type);
        map.put("printType", printType);
        // Only printType "3" adds gatherPrintCode; for any other printType the key is absent. With
        // printType "3", a non-empty type such as "B1" sends "0", while a null or empty type sends
        // "1", since TextUtils.isEmpty treats both alike.
        if ("3".equals(printType)) {
            if (!TextUtils.isEmpty(type)) {
                //尚未打印
                map.put("gatherPrintCode", "0");
            } else {
                //重复打印
                map.put("gatherPrintCode", "1");
            }
        }
        DFHttp.post(R.string.common_print_bluetooth, map, callBack);
    }

    /**
     * 新建退款明细日志
     */
    public static void recordLog(final String logOrders, final DFHttpCallBack<DFResponse<Object>> callBack) {
        final Map<String, String> param = new ArrayMap<>(16);
        // logOrders is sent as given, so any serialization is the caller's job; the ArrayMap holds
        // this one entry.
        param.put("orderListStr", logOrders);
        DFHttp.post(R.string.common_url_refund_insert_log, param, callBack);
    }

    /**
     * 新增打印日志
     */
    public static void receiptPrintLogSave(List<PrintLogBean> printLogEditBeans, String printType, String tagTypes, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The log beans become one JSON string under "printJson"; printType and tagTypes go as
        // separate plain values.
        map.put("printJson", GsonUtil.gsonString(printLogEditBeans));
        map.put("printType", printType);
        map.put("tagTypes", tagTypes);
        DFHttp.post(R.string.common_log_tagpirnt_record, map, callBack);
    }

    /**
     * 货品监盘GET请求查询货品信息的方法
     */
    public static void checkGoods(final Map<String, String> param, final DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>> callBack) {
        // The caller builds the whole query map; nothing is added or checked here.
        DFHttp.get(R.string.common_url_check_goods, param, callBack);
    }

    /**
     * 货品监盘GET请求查询货品信息的方法
     */
    public static void checkGoodsInaccurate(final Map<String, String> param, final DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>> callBack) {
        // Same contract as checkGoods: the caller's map is sent unchanged, only to a different
        // endpoint.
        DFHttp.get(R.string.common_url_check_goods_inaccurate, param, callBack);
    }


    /**
     * 获取erp大字典信息
     * type=AFTERSALE_FRIGHT_CARRY_NO快递公司
     * type=AFTERSALE_REFUND_COLSE_REASON关闭原因
     */
    public static void getErpDictionary(final Map<String, String> map, final DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        // The caller supplies the whole map, including the dictionary type listed in the Javadoc;
        // this method adds nothing.
        DFHttp.get(R.string.common_erp_get_dictionary, map, callBack);
    }


    /**
     * 获取供应商列表
     */
    public static void getSuppliersList(DFHttpCallBack<DFResponse<List<SupplierBean>>> callBack) {
        // Delegates with a null name, which the overload below turns into a request with no
        // "vendName" key.
        getSuppliersList(null, callBack);
    }

    public static void getSuppliersList(final String vendName, DFHttpCallBack<DFResponse<List<SupplierBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Only null is filtered out: an empty string is still sent as "vendName".
        if (vendName != null) map.put("vendName", vendName);
        DFHttp.get(R.string.common_url_get_all_custvend_list, map, callBack);
    }

    /**
     * 关键字模糊搜索账号
     */
    public static void getCustomerList(final String account, DFHttpCallBack<DFResponse<List<CustomerBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Page index and size are fixed to "0" and "50"; no parameter lets a caller ask for
        // another page.
        map.put("pageIndex", "0");
        map.put("pageSize", "50");
        // With a null account no "jsonStr" key is sent; otherwise the account is wrapped in a
        // small JSON object, e.g. account "ab" gives jsonStr {"account":"ab"}.
        if (account != null) {
            Map<String, String> param = new HashMap<>(16);
            param.put("account", account);
            map.put("jsonStr", GsonUtil.toJson(param));
        }
        DFHttp.get(R.string.common_url_get_all_customer, map, callBack);
    }

    /**
     * 库存盘点提交
     *
     * @param goodsList 盘点结果
     */
    public static void inventoryCheckStock(List<StockPdDetailBean> goodsList, String warehouseId, String ownerId,
                                           int isStockHide, int isDiff, String pdId, DFHttpCallBack<DFResponse<Object>> callBack) {
        // Builds an InventoryCheckJsonBean with its second and sixth constructor arguments fixed
        // to 0 and 1 and sends its JSON under "checkJson"; inventoryByOrderCheckStock builds the
        // same bean for another endpoint.
        InventoryCheckJsonBean checkJsonBean = new InventoryCheckJsonBean(warehouseId, 0, ownerId, isStockHide, isDiff, 1, pdId, goodsList);
        Map<String, String> map = new HashMap<>(16);
        map.put("checkJson", GsonUtil.gsonString(checkJsonBean));
        DFHttp.post(R.string.common_pd_stock_check, map, callBack);
    }


    /**
     * 整单盘点提交
     *
     * @param goodsList 盘点结果
     */
    public static void inventoryByOrderCheckStock(List<StockPdDetailBean> goodsList, String warehouseId, String ownerId,
                                                    int isStockHide, int isDiff, String pdId, DFHttpCallBack<DFResponse<Object>> callBack) {
        // Payload identical to inventoryCheckStock, only the endpoint differs, so a change to the
        // bean arguments belongs in both methods.
        InventoryCheckJsonBean checkJsonBean = new InventoryCheckJsonBean(warehouseId, 0, ownerId, isStockHide, isDiff, 1, pdId, goodsList);
        Map<String, String> map = new HashMap<>(16);
        map.put("checkJson", GsonUtil.gsonString(checkJsonBean));
        DFHttp.post(R.string.common_pd_stock_check_billlist, map, callBack);
    }

    /**
     * 上报盘点日志
     * @param logJson 日志集合
     * @param pdId 盘点id
     */
    public static void inventoryCheckLogUpload(List<String> logJson, String pdId, DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The log lines go as one JSON array string, and isPda is fixed to "1" for every upload
        // from this method.
        map.put("logJson", GsonUtil.gsonString(logJson));
        map.put("pdId", pdId);
        map.put("isPda", "1");
        DFHttp.post(R.string.common_pd_stock_check_log_save, map, callBack);
    }

    static void getInventoryDetailCount(final String pdId,final DFHttpCallBack<DFResponse<Integer>> callBack){
        Map<String,String> map = new HashMap<>(16);
        map.put("pdId",pdId);
        // Passes a literal path to DFHttp.post instead of a string resource id, so the route lives
        // in this line; the reply is parsed as an Integer.
        DFHttp.post("wms-wis/stockpd/pda/detail/count",map,callBack);
    }

    static void generateInventoryTask(final String pdId,final InventoryTaskGenerateConfigBean configBean,
                                      final DFHttpCallBack<DFResponse<List<String>>> callBack){
        Map<String,String> map = new HashMap<>(16);
        // The single id is wrapped in brackets to send a one-element list, e.g. pdId "42" becomes
        // "[42]"; generateType is fixed and the config bean is sent as JSON.
        map.put("pdIds","["+pdId+"]");
        map.put("generateType","1");
        map.put("taskGenerateConfig",GsonUtil.toJson(configBean));
        DFHttp.post("wms-wis/pd/task/pda/generate",map,callBack);
    }

    /**
     * 无清单盘点提交
     * @param list
     */
    public static void noListInventory(List<InventoryBean> list, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {

        Map<String,String> map = new HashMap<>(16);
        // The InventoryBean list goes as JSON under "stockPdGoodsInFoDTO" with pdId fixed to "0";
        // the reply is parsed as a list of ClassificationBean.
        map.put("stockPdGoodsInFoDTO",GsonUtil.toJson(list));
        map.put("pdId","0");
        DFHttp.post(R.string.common_stockpd_pda_update_pdnew,map,callBack);
    }

    /**
     * 库存查询货品库位详情方法
     * @param param 参数列表
     *
     */
    public static void checkGoodsPositions (final Map<String, String> param,
                                            final DFHttpCallBack<DFResponse<List<GoodsPositionsBean>>> callBack) {

        // The caller-built map is posted unchanged, whereas checkGoods sends its map with GET.
        DFHttp.post(R.string.common_pda_position_list, param, callBack);
    }

    /**
     * 获取配置
     */
    public static void getConfigCenter(String key, final DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        // Looks up one key and receives a String; getConfigCenterBatch below sends several keys in
        // one "keyStr" string and receives a key-to-value map.
        map.put("key",key);
        DFHttp.post(R.string.common_wms_config_center, map, callBack);
    }

    /**
     * 批量获取后台配置
     */
    public static void getConfigCenterBatch(String key, final DFHttpCallBack<DFResponse<Map<String,String>>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        map.put("keyStr",key);
        DFHttp.post(R.string.common_wms_config_center_batch, map, callBack);
    }


    public static void checkSerialNos(String serialnos,String ownerId, DFHttpCallBack<DFResponse<List<CheckSerialBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The warehouse comes from the cache and the serial numbers go under "snStr";
        // checkSerialNo instead takes warehouseId from the caller and sends "codes".
        map.put("snStr", serialnos);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("ownerId",ownerId);
        DFHttp.post(R.string.common_goods_wms_serialinfo_by_sn_list, map, callBack);
    }

    /**
     * 根据SN码获取货品信息
     *
     * @param serialNo
     */
    static void getGoodsInfoBySerialNo(String serialNo, DFHttpCallBack<DFResponse<List<SnGoodsInfoBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Package-private; the serial number goes under the plural key "serialnos" and the reply
        // is parsed as a list.
        map.put("serialnos", serialNo);
        DFHttp.post(R.string.common_url_get_serial_no_info, map, callBack);
    }

    /**
     * POST请求校验货品SN码的方法
     */
    protected static void checkSerialNo(final String codes, final String ownerId, final String warehouseId, final DFHttpCallBack<DFResponse<List<CheckSerialBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Protected variant in which the caller chooses the warehouse; the reply has the same
        // CheckSerialBean list type as checkSerialNos.
        map.put("codes", codes);
        map.put("warehouseId", warehouseId);
        map.put("ownerId", ownerId);
        DFHttp.post(R.string.common_goods_wms_query_msfx, map, callBack);
    }

    /**
     * 验证重复打印
     *
     * @param idListJson 单据id列表
     * @param type       打印单据类型
     *                   1 DPS v3
     *                   2 DPS v5（新版）
     *                   3 DPS v5（旧版）
     *                   4 抵用券
     */

    public static void checkSummarySheetPrint(String idListJson, String type, DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // idListJson is sent as given, so it must already be serialized; the reply is parsed as a
        // list of strings.
        map.put("idListJson", idListJson);
        map.put("type", type);
        DFHttp.post(R.string.common_print_check_repeatprinting, map, callBack);
    }

    /**
     * 获取分销渠道列表
     */
     public static void getDistributionChannelList(DFHttpCallBack<DFResponse<List<DistributionChannelBean>>> callBack) {
        HashMap<String, String> map = new HashMap<>(16);
        // An empty map is posted, so the channel list is requested with no filters from this side.
        DFHttp.post(R.string.common_baseinfo_saleschannelinfo_list, map, callBack);
     }

    /**
     * 收货单关联货品所属库位
     * @param ownerId
     * @param warehouseId
     * @param skuIdStr
     */
    public static void getGoodsPositionList(String ownerId, String warehouseId, String skuIdStr
            , DFHttpCallBack<DFResponse<List<GoodsPositionBean>>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        // The three values go out unchanged; skuIdStr carries all SKU ids in one string.
        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);
        map.put("skuIdStr", skuIdStr);
        DFHttp.post(R.string.common_goods_position_list, map, callBack);
    }

    /**
     * 收货绑定存储单元
     * @param ownerId
     * @param warehouseId
     * @param skuIdStr
     * @param positionsId
     * @param callBack
     */
    public static void getGoodsPositionStorageUnitList(String ownerId, String warehouseId, String skuIdStr
            , String positionsId, DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        // The singular positionsId selects one position; getGoodsPositionsStorageUnitList below
        // takes several under "positionsIdStr" and posts to a different endpoint with the same
        // result type.
        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);
        map.put("skuIdStr", skuIdStr);
        map.put("positionsId", positionsId);
        DFHttp.post(R.string.common_goods_storage_unit_list, map, callBack);
    }

    public static void getGoodsPositionsStorageUnitList(String ownerId, String warehouseId, String skuIdStr
            , String positionsIds, DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);
        map.put("skuIdStr", skuIdStr);
        map.put("positionsIdStr", positionsIds);
        DFHttp.post(R.string.common_goods_storage_unit_withposition_list, map, callBack);
    }

    /**
     * 打标
     * @param orderId
     * @param skuId
     * @param flagId
     * @param callBack
     */
    public static void markFlag(String orderId, String skuId, String flagId, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        map.put("orderId",orderId);
        map.put("skuId",skuId);
        map.put("flagId",flagId);
        // isPdaMark is fixed to "1" when marking; unMarkFlag sends the same three ids without this
        // key.
        map.put("isPdaMark","1");
        DFHttp.post(R.string.common_stockoutinspection_mark_flag, map, callBack);
    }

    /**
     * 取消打标
     * @param orderId
     * @param skuId
     * @param flagId
     * @param callBack
     */
    public static void unMarkFlag(String orderId, String skuId, String flagId, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        map.put("orderId",orderId);
        map.put("skuId",skuId);
        map.put("flagId",flagId);
        DFHttp.post(R.string.common_stockoutinspection_unmark_flag, map, callBack);
    }

    /*查询多批次列表*/
    public static void getBatchList(String skuId, String ownerId, DFHttpCallBack<DFResponse<List<BatchSerialInfoBean.BatchinfoBean>>> callBack) {
        // GET with an ArrayMap; ownerId and skuId are sent unchanged.
        Map<String,String> map = new ArrayMap<>();
        map.put("ownerId", ownerId);
        map.put("skuId", skuId);
        DFHttp.get(R.string.common_receive_goods_get_all_batch,map,callBack);
    }

    /**
     * 多批次信息传值
     * @param goodsInfo
     */
    public static void batchListAutoCreate(String goodsInfo, String ownerId,DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String,String> map = new ArrayMap<>();
        // ownerId is put in the map even when it is empty, and it also decides the endpoint below.
        map.put("ownerId", ownerId);
        int url;
        // TextUtils.isEmpty treats null and "" alike: either one selects the single-member
        // endpoint and sends goodsInfo as "goodsBatchInfojsonstr"; any other owner id, e.g. "7",
        // selects the cross-member endpoint and sends it as "goodsBatchInfoListJson".
        if (TextUtils.isEmpty(ownerId)){
            url = R.string.common_batch_list_auto_create;
            map.put("goodsBatchInfojsonstr", goodsInfo);
        }else {
            url = R.string.common_batch_list_auto_create_cross_member;
            map.put("goodsBatchInfoListJson", goodsInfo);
        }
        DFHttp.post(url, map,callBack);
    }

    /**
     * 切换仓库刷新对应仓库的数据
     * @param oldWarehouseId
     * @param newWarehouseId
     * @param inType
     * @param callBack
     */
    public static void switchWarehouse(String oldWarehouseId, String newWarehouseId,String inType, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String,String> map = new HashMap<>(16);
        // Old and new warehouse ids plus inType are posted together and the reply is a String;
        // this method does not update the cached store.
        map.put("oldWarehouseId", oldWarehouseId);
        map.put("newWarehouseId",newWarehouseId);
        map.put("inType",inType);
        DFHttp.post(R.string.common_check_modify_warehouse,map,callBack);
    }

    /**
     * 获取权限详细信息
     * @param moduleCode 功能类目
     */
    public static void getFunByUserId(String moduleCode, DFHttpCallBack<DFResponse<List<FuncBean>>> callBack){
        Map<String,String> param = new ArrayMap<>();
        param.put("moduleCode",moduleCode);
        // Resolves the resource to its text with Util.getString and uses the String form of
        // DFHttp.get, whereas most methods pass the resource id directly.
        DFHttp.get(Util.getString(R.string.common_erp_role_getfunbyuserid),param, callBack);
    }
}
