/*
 * Builds the request parameters for the weigh-register screen and sends them through DFHttp. Each
 * method turns its arguments into a map of string values and passes a string-resource id as the
 * endpoint, and the parsed reply goes to the caller's callback. Order lookup, confirming a
 * weighing, barcode and fixed packing-material lists, and a recommended material are separate,
 * independent calls. The class keeps no state between calls, so they can be made in any order.
 */
package com.example.distribution.weighregister.model;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.weighregister.bean.ConfirmWeighBean;
import com.example.distribution.weighregister.bean.WeighRegisterOrderBean;
import com.example.distribution.weighregister.bean.WeightRegDTO;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every request is built from its arguments alone.
 */
public class WeighRegisterModel {


    /**
     * Sends the scanned or typed order with its input type and scan flags as a GET. scanOptionJson
     * is passed as given, already serialised by the caller.
     */
    public void selectOrder(String order,
                            String inputType,
                            String islpNUmber,
                            String scanOptionJson,
                            DFHttpCallBack<DFResponse<WeighRegisterOrderBean>> callBack) {

        Map<String, String> params = new HashMap<>(16);
        params.put("order", order);
        params.put("inputType", inputType);
        params.put("isScanLpNumber", islpNUmber);
        params.put("scanOptionJson", scanOptionJson);
        DFHttp.get(R.string.dis_weighing_selectorder, params, callBack);
    }

    /**
     * Builds the confirm request from the weighing DTO plus screen-level flags. Some keys are sent
     * only when their source value is present, so the server can tell "not given" from an empty
     * value.
     */
    public void doConfirm(final WeightRegDTO bean,
                          String material,
                          String islpNUmber,
                          boolean estimate,
                          int isIncompletePackage,
                          String isCheckExpire,
                          String weighStartTime,
                          DFHttpCallBack<DFResponse<ConfirmWeighBean>> callBack) {

        Map params = new HashMap<>(16);
        params.put("material", material);
        params.put("order", bean.getOrder());
        params.put("packageWeight", bean.getPackageWeight());
        // actualPostage is left out entirely when null; String.valueOf would otherwise send the
        // text "null".
        if (bean.getActualPostage() != null) {
            params.put("actualPostage", String.valueOf(bean.getActualPostage()));
        }
        params.put("automicPostage", String.valueOf(bean.getAutomicPostage()));
        params.put("isRefundDetect", String.valueOf(bean.getIsRefundDetect()));
        params.put("billType", String.valueOf(bean.getBillType()));
        // Volume and its type travel together: a null or empty volume sends neither key, even if a
        // volume type is set.
        if (!TextUtils.isEmpty(bean.getPackageVolume())) {
            params.put("packageVolume", bean.getPackageVolume());
            params.put("volumeType", bean.getVolumeType() + "");
        }
        // Camera data is sent as a JSON array string, and only when the list exists.
        if (bean.getCameraCommitBeanList() != null) {
            params.put("camera", GsonUtil.toJson(bean.getCameraCommitBeanList()));
        }
        // The boolean becomes "1" for true and "0" for false.
        params.put("weightRegisterType", estimate ? "1" : "0");
        // The int is sent as its decimal text, for example 1 becomes "1".
        params.put("accumulated", isIncompletePackage + "");
        params.put("isCheckExpire", isCheckExpire);
        params.put("weighStartTime", weighStartTime);
        params.put("isScanLpNumber", islpNUmber);
        // The scan option object is serialised here, unlike selectOrder, which receives it already
        // as JSON.
        params.put("scanOptionJson", GsonUtil.toJson(bean.getScanOption()));
        params.put("weigher", bean.getWeigher());
        params.put("weigherId", bean.getWeigherId());
        DFHttp.get(R.string.dis_weighing_selectall, params, callBack);
    }


    /**
     * Looks up SKUs for the given barcodes with a POST, asking for SKUs of all owners via the
     * fixed "1" flag.
     */
    public void getGoodsAttrByBarcode(String value, DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("barcodes", value);
        params.put("allOwnerSku", "1");
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, params, callBack);
    }

    /**
     * Requests a single page, index 0, of at most 1000 entries with the fixed attribute filter
     * "4"; entries beyond the first 1000 are not fetched.
     */
    public void getGoodsAttr(DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("goodsAttr", "4");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        DFHttp.get(R.string.common_erp_package_get_pm_list, params, callBack);
    }

    /**
     * Asks for the recommended packing material for one order id, with businessType fixed to "1".
     */
    public void getRecommendPackMaterial(String id, String inputType, DFHttpCallBack<DFResponse<RecommendPackMaterialBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("orderId", id);
        params.put("businessType", "1");
        params.put("inputType", inputType);
        DFHttp.get(R.string.dis_package_get_recommend_pm, params, callBack);
    }
}
