/*
 * Builds and sends the submit request for many warehouse operations through one entry point.
 * doClassification starts from the shared parameters returned by commonPara(), adds a multistep
 * flag and the serialized classification list, then uses the type string to choose an endpoint and
 * the extra fields. Most cases unpack updateList as a JSON object of string fields. Others pass it
 * through as is, or parse it into a list to read the first entry's pdId. getWarehouseByChannelIds
 * is a separate lookup that posts channel ids to a fixed path, and neither method keeps any
 * result; responses go straight to the caller's callback.
 */
package df.jky.pda.common.warehouseclassification.model;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.CommitClassificationBean;
import df.jky.pda.common.bean.QcCommitBean;
import df.jky.pda.common.bean.inventory.ImpreciseInventoryUpdateBean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.warehouseclassification.WarehouseBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseClassificationModel extends BaseParam {
    /**
     * The shape of updateList depends on type: a JSON object for the unpacking cases, a JSON array
     * for the two no-order inventory cases, and otherwise a raw string forwarded under one key. A
     * type with no matching case sends nothing, so the callback is never invoked.
     */
    public void doClassification(String updateList, List<CommitClassificationBean> saveStr, String type, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> commonPara = commonPara();
        commonPara.put("isMultistep", "1");
        commonPara.put("stockWarehouseStr", GsonUtil.toJson(saveStr));
        switch (type) {
            case "QUALITY_INSPECTION": {
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("receiveId", dataMap.get("receiveId"));
                commonPara.put("saveData", dataMap.get("saveData"));
                // For quality inspection the plain serialized list is dropped. stockWarehouseStr
                // instead carries a QcCommitBean that pairs the original ERP stock-in detail
                // string with the same saveStr list.
                commonPara.remove("stockWarehouseStr");
                String originErpStockInDetailData = dataMap.get("originErpStockInDetailData");
                QcCommitBean qcCommitBean = new QcCommitBean(originErpStockInDetailData, saveStr);
                commonPara.put("stockWarehouseStr", GsonUtil.toJson(qcCommitBean));
                DFHttp.post(R.string.common_qc_save, commonPara, callBack);
                break;
            }
            case "RECEIVE_GOODS": {
                // A key absent from updateList is read as null by dataMap.get, and that null is
                // what gets put for the parameter.
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("receive", dataMap.get("receive"));
                commonPara.put("camera", dataMap.get("camera"));
                DFHttp.post(R.string.common_return_goods_finish, commonPara, callBack);
                break;
            }
            case "STOCK_EXCHANGE": {
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("srcPositionsId", dataMap.get("srcPositionsId"));
                commonPara.put("inPositionsId", dataMap.get("inPositionsId"));
                commonPara.put("warehouseId", dataMap.get("warehouseId"));
                // This is the only case sent with DFHttp.get; every other case uses post with the
                // same parameter map.
                DFHttp.get(R.string.common_stock_move_swap_save, commonPara, callBack);
                break;
            }
            case "MOVE_STOCK":
                // The move payload is forwarded unparsed, so its structure is checked only by the
                // server.
                commonPara.put("moveSave", updateList);
                DFHttp.post(R.string.common_move_stock_save, commonPara, callBack);
                break;
            case "ORDER_INVENTORY": {
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("warehouseId", dataMap.get("warehouseId"));
                commonPara.put("updatelist", dataMap.get("updatelist"));
                commonPara.put("isConfirm", dataMap.get("isConfirm"));
                DFHttp.post(R.string.common_stockpd_pda_updatelist, commonPara, callBack);
                break;
            }
            case "IMPRECISE_ORDER_INVENTORY":
                commonPara.put("updatelist", updateList);
                DFHttp.post(R.string.common_pdaPdBilling_stockpd_pda_updatelist, commonPara, callBack);
                break;
            case "No_ORDER_INVENTORY": {
                // The list is parsed only to read pdId from its first element; an empty array
                // makes get(0) throw before any request is sent. The raw string is still what goes
                // out as stockPdGoodsInFoDTO.
                List<InventoryUpdateBean> temp = GsonUtil.jsonToList(updateList, InventoryUpdateBean.class);
                commonPara.put("stockPdGoodsInFoDTO", updateList);
                commonPara.put("pdId", temp.get(0).getPdId());
                DFHttp.post(R.string.common_stockpd_pda_update_pdnew, commonPara, callBack);
                break;
            }
            case "IMPRECISE_NO_ORDER_INVENTORY": {
                // Same as the precise no-order case, but parsed as the imprecise bean type and
                // posted to the check-goods inventory endpoint.
                List<ImpreciseInventoryUpdateBean> temp = GsonUtil.jsonToList(updateList, ImpreciseInventoryUpdateBean.class);
                commonPara.put("stockPdGoodsInFoDTO", updateList);
                commonPara.put("pdId", temp.get(0).getPdId());
                DFHttp.post(R.string.common_check_goods_inventory, commonPara, callBack);
                break;
            }
            case "CHECK_GOODS":
                commonPara.put("stockPdGoodsInFoDTO", updateList);
                // Check goods has no inventory document, so pdId is fixed at "0" while reusing the
                // no-order inventory endpoint.
                commonPara.put("pdId", "0");
                DFHttp.post(R.string.common_stockpd_pda_update_pdnew, commonPara, callBack);
                break;
            case "IMPRECISE_SINGLE_PICK":
                commonPara.put("stockPdGoodsInFoDTO", updateList);
                // Imprecise single pick mirrors check goods, with a fixed "0" pdId, but goes to
                // the imprecise check-goods endpoint.
                commonPara.put("pdId", "0");
                DFHttp.post(R.string.common_check_goods_inventory, commonPara, callBack);
                break;
            case "IMPRECISE_CHECK_GOODS":
                commonPara.put("stockPdGoodsInFoDTO", updateList);
                // Here the same string is both the forwarded DTO and a JSON object from which pdId
                // is read, so it must be an object carrying a pdId field.
                Map<String, String> str1 = GsonUtil.gsonToMaps(updateList);
                commonPara.put("pdId", str1.get("pdId"));
                DFHttp.post(R.string.common_check_goods_inventory, commonPara, callBack);
                break;
            case "QUICK_ALLOCATE": {
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("pdaFastTransferRequestStr", dataMap.get("pdaFastTransferRequestStr"));
                DFHttp.post(R.string.common_fast_allocate, commonPara, callBack);
                break;
            }
            case "SINGLE_PICK":
                // Precise single pick sends updateList as goodsInfo, with no pdId.
                commonPara.put("goodsInfo", updateList);
                DFHttp.post(R.string.common_pdenter_save, commonPara, callBack);
                break;
            case "QUICK_DELIVERY_BY_PRECISE": {
                // Both quick-delivery cases copy the same five fields; the precise variant posts
                // to the position-level confirm endpoint.
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("warehouseId", dataMap.get("warehouseId"));
                commonPara.put("ownerId", dataMap.get("ownerId"));
                commonPara.put("goodStockOutStr", dataMap.get("goodStockOutStr"));
                commonPara.put("outReason", dataMap.get("outReason"));
                commonPara.put("boxNos", dataMap.get("boxNos"));
                DFHttp.post(R.string.common_out_of_w_stock_confirm_position, commonPara, callBack);
                break;
            }
            case "QUICK_DELIVERY_BY_IMPRECISE": {
                // The imprecise variant differs only in posting to the confirm endpoint without
                // position detail.
                Map<String, String> dataMap = GsonUtil.gsonToMaps(updateList);
                commonPara.put("warehouseId", dataMap.get("warehouseId"));
                commonPara.put("ownerId", dataMap.get("ownerId"));
                commonPara.put("goodStockOutStr", dataMap.get("goodStockOutStr"));
                commonPara.put("outReason", dataMap.get("outReason"));
                commonPara.put("boxNos", dataMap.get("boxNos"));
                DFHttp.post(R.string.common_out_of_w_stock_confirm, commonPara, callBack);
                break;
            }
            // Unrecognized types fall here and return silently.
            default:
                break;
        }
    }

    /**
     * 通过渠道ids获取关联的仓库信息
     */
    public void getWarehouseByChannelIds(String channelIds, DFHttpCallBack<DFResponse<List<WarehouseBean>>> callBack) {
        // A fresh map is used instead of commonPara(), so this request carries only channelIds and
        // none of the shared base parameters.
        Map<String, String> maps = new HashMap<>(16);
        maps.put("channelIds", channelIds);
        // The endpoint is given as a literal path rather than a string resource id like the calls
        // above, and the response is parsed as a list of WarehouseBean.
        DFHttp.post("erp-stock/open/stock/getWarehouseByChannelIds", maps, callBack);
    }
}
