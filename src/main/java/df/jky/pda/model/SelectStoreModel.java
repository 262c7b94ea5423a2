/*
 * Fetches warehouses for store selection, either as a page of entries with isBlockup "0" or by
 * name match. It also fetches owners with a POST whose body comes entirely from the inherited
 * commonPara().
 */
package df.jky.pda.model;

import df.jky.pda.R;
import df.jky.pda.common.bean.OwnerListBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择仓库model层
 *
 */

public class SelectStoreModel extends BaseParam {

    public void getStoreList(int page, int pageSize, DFHttpCallBack<DFResponse<List<WareHouseBean>>> dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // Only warehouses with isBlockup "0" are requested. page is sent unchanged as pageIndex,
        // so the caller decides where counting starts.
        paramMap.put("isBlockup", "0");
        paramMap.put("pageSize", pageSize + "");
        paramMap.put("pageIndex", String.valueOf(page));
        paramMap.put("needWorkWarehouse", "1");
        DFHttp.get(R.string.common_store_listbycondition, paramMap, dfHttpCallBack);
    }

    public void getStoreBySearch(final String warehouseStr, final DFHttpCallBack<DFResponse<List<WareHouseBean>>> dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseName", warehouseStr);
        DFHttp.get(R.string.common_store_fuzzy_matching, paramMap, dfHttpCallBack);
    }

    public void getListByWarehouseId(DFHttpCallBack<DFResponse<List<OwnerListBean>>> dfHttpCallBack){
        // Takes no warehouse id, so any filter must already be in the map that commonPara()
        // returns.
        DFHttp.post(R.string.app_wms_open_mapping_filter_by_warehouse, commonPara(), dfHttpCallBack);
    }
}
