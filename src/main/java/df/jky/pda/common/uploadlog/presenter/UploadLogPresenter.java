/*
 * Connects the log upload flow to its data sources. Reading stored records is delegated to
 * LogDataDao, and upload serializes the beans to JSON and posts them as one form field to the
 * quality monitor record endpoint.
 */
package df.jky.pda.common.uploadlog.presenter;

import df.jky.pda.common.bean.realmbean.LogDataDTO;
import df.jky.pda.common.uploadlog.bean.UploadLogBean;
import df.jky.pda.common.uploadlog.dao.LogDataDao;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadLogPresenter {

    /**
     * 上传日志
     */
    public static void uploadLog(final List<UploadLogBean> logDataBeans, final DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The whole list goes out as a single JSON string under the key record, so one request
        // carries every pending record.
        map.put("record", GsonUtil.toJson(logDataBeans));
        DFHttp.post("basic-function/qualityMonitor/record", map, callBack);
    }

    /**
     * 获取日志记录
     */
    public static void getLogDtoList(final CallBack<List<LogDataDTO>> callBack) {
        LogDataDao.getAllLog(callBack);
    }
}
