/*
 * Builds requests for the main screen's task counts, serial number extraction settings, logout and
 * warehouse details, each sent by DFHttp.get to an endpoint named by a string resource. Several
 * parameters are read from DFCacheHelper, so the store, real name and clientSn must be cached
 * before these calls for them to send meaningful values.
 */
package df.jky.pda.model;

import df.jky.pda.R;
import df.jky.pda.bean.TaskCountBean;
import df.jky.pda.common.bean.SerialExtractingSettingBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class MainModel {

    /**
     * 作业数量统计
     */
    public static void getTaskCount(String workType, DFHttpCallBack<DFResponse<TaskCountBean>> callBack) {
        // Counts are scoped to the cached warehouse and user name, and workType is passed through
        // unchanged as functionStr.
        Map<String, String> param = new HashMap<>(16);
        param.put("warehouseId", DFCacheHelper.getStore());
        param.put("userName", DFCacheHelper.getRealName());
        param.put("functionStr", workType);
        DFHttp.get(R.string.app_url_main_task_count, param, callBack);
    }

    /**
     * 获取序列号提取配置
     */
    public void getSerialExtractingSetting(DFHttpCallBack<DFResponse<SerialExtractingSettingBean>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        param.put("cfgGroup", "SERIALNO");
        DFHttp.get(R.string.common_erp_serial_extracting_setting, param, callBack);
    }

    public void loginOut(DFHttpCallBack<DFResponse<String>>  dfHttpCallBack){
        // Sends the same device identity that login sends: loginDevice "pda", the device serial as
        // nodeId and the cached clientSn.
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("loginDevice", "pda");
        paramMap.put("nodeId", DeviceUtil.getSerialNo());
        paramMap.put("clientSn", DFCacheHelper.getClientSn());
        DFHttp.get(R.string.app_url_main_logout, paramMap, dfHttpCallBack);
    }


    /**
     * 获取仓库信息
     */
    public void getWarehouseInfo(String warehouseId, DFHttpCallBack<DFResponse<WareHouseBean>> dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseId", warehouseId);
        paramMap.put("needWorkWarehouse", "1");
        DFHttp.get(R.string.common_get_warehouse_detail, paramMap, dfHttpCallBack);
    }
}
