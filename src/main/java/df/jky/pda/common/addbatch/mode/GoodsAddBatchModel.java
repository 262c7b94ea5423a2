/*
 * Wraps the batch-number requests for the add-batch screens, each one a single request made
 * through DFHttp with the result delivered to the caller's DFHttpCallBack. Each method packs its
 * string parameters into a map and picks an endpoint from a string resource; batch creation and
 * the batch list choose between two endpoints by argument. No state is kept between calls.
 */
package df.jky.pda.common.addbatch.mode;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import df.jky.pda.common.R;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class GoodsAddBatchModel {

    /**
     * 更新批号信息
     */
    public void updateBatchInfo(String goodsBatchInfojsonstr, String ownerId, DFHttpCallBack<DFResponse<Object>> callBack) {
        // The batch list travels as one JSON string under "goodsBatchInfoListJson", a different
        // key from the one batchAutoCreate uses.
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsBatchInfoListJson", goodsBatchInfojsonstr);
        params.put("ownerId", ownerId);
        DFHttp.post(R.string.common_wms_goodsbatchinfo_update, params, callBack);
    }


    /**
     * 根据批号ID 自动生成批内编号
     */
    public void batchAutoCreate(String goodsInfo, String ownerId, DFHttpCallBack<DFResponse<BatchSerialInfoBean.BatchinfoBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsBatchInfojsonstr", goodsInfo);
        params.put("ownerId", ownerId);
        // A null or empty ownerId selects the plain auto-create endpoint, and any other value
        // selects the cross-member one; ownerId is sent in both cases.
        DFHttp.post(TextUtils.isEmpty(ownerId) ? R.string.common_batch_auto_create : R.string.common_batch_auto_create_cross_member, params, callBack);
    }

    /**
     * 获取指定SKU下可用批号列表
     */
    public void getBatchList(String skuId, String ownerId, boolean isGetBatchinfo, DFHttpCallBack<DFResponse<List<BatchSerialInfoBean.BatchinfoBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("ownerId", ownerId);
        params.put("skuId", skuId);
        // True reads the batch-info endpoint for the SKU, false reads the all-batch endpoint; both
        // send the same two parameters.
        if (isGetBatchinfo) {
            DFHttp.get(R.string.common_receive_goods_get_batchinfo, params, callBack);
        } else {
            DFHttp.get(R.string.common_receive_goods_get_all_batch, params, callBack);
        }
    }

    /**
     * 获取批号列表模块的权限
     */
    public void getfunbyuserid(DFHttpCallBack<DFResponse<List<FuncBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The module code is fixed, so only permissions for the batch list module are requested.
        params.put("moduleCode", "batch_list");
        // Passes the resolved URL string instead of the resource id used by the other requests.
        DFHttp.get(Util.getString(R.string.common_erp_role_getfunbyuserid), params, callBack);
    }
}
