/*
 * Converts error data between three shapes: the raw map from the request layer, the stored
 * LogDataDTO, and the beans sent to the server. buildLogDto runs when an error is recorded, adding
 * host, member, user and a millisecond timestamp from the cache. buildLogData and
 * buildUploadLogData run at upload time, in that order, splitting each stored record into a
 * LogBean with a nested LogExtraBean and then wrapping each one for sending.
 */
package df.jky.pda.common.uploadlog.util;

import df.jky.pda.common.bean.realmbean.LogDataDTO;
import df.jky.pda.common.uploadlog.bean.LogBean;
import df.jky.pda.common.uploadlog.bean.LogExtraBean;
import df.jky.pda.common.uploadlog.bean.UploadLogBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogDataUtil {

    public static List<UploadLogBean> buildUploadLogData(final List<LogBean> logDataBeans) {
        List<UploadLogBean> list = new ArrayList<>();
        for (LogBean logDataBean : logDataBeans) {
            // Each bean is wrapped with the same constant 7, and the list keeps the input order.
            list.add(new UploadLogBean(7, logDataBean));
        }
        return list;
    }


    public static List<LogBean> buildLogData(final List<LogDataDTO> logDataBeans) {
        List<LogBean> list = new ArrayList<>();
        for (LogDataDTO logDataDTO : logDataBeans) {
            // Request-specific fields such as url, duration and result code go into the nested
            // extra object, while who/where/when fields stay on the outer bean.
            LogExtraBean extraBean = new LogExtraBean();
            extraBean.setContextId(logDataDTO.getContextId());
            extraBean.setDuration(logDataDTO.getDuration());
            extraBean.setErrorId(logDataDTO.getErrorId());
            extraBean.setErrorType(logDataDTO.getErrorType());
            extraBean.setResultCode(logDataDTO.getResultCode());
            extraBean.setServiceType(logDataDTO.getServiceType());
            extraBean.setUrl(logDataDTO.getUrl());

            LogBean logDataBean = new LogBean();
            logDataBean.setTimestamp(logDataDTO.getTimestamp());
            logDataBean.setUserName(logDataDTO.getUserName());
            logDataBean.setMemberName(logDataDTO.getMemberName());
            logDataBean.setHostIp(logDataDTO.getHostIp());
            logDataBean.setContent(logDataDTO.getContent());
            // Client serial and device serial are read when the upload is built, not when the
            // error happened, and the device type is always the literal PDA.
            logDataBean.setClientId(DFCacheHelper.getClientSn());
            logDataBean.setTerminal(DeviceUtil.getSerialNo());
            logDataBean.setDevice("PDA");
            logDataBean.setExtraData(extraBean);

            list.add(logDataBean);
        }
        return list;
    }

    /**
     * 构建日志对象
     *
     * @param logMap 日志数据Map
     * @return 日志对象
     */
    public static LogDataDTO buildLogDto(final Map<String, String> logMap) {
        // Any key absent from the map leaves its field null, because Map.get returns null for
        // missing keys.
        LogDataDTO logDataDTO = new LogDataDTO();
        logDataDTO.setContent(logMap.get("content"));
        logDataDTO.setContextId(logMap.get("contextId"));
        logDataDTO.setDuration(logMap.get("duration"));
        logDataDTO.setErrorId(logMap.get("errorId"));
        logDataDTO.setErrorType(logMap.get("errorType"));
        logDataDTO.setResultCode(logMap.get("resultCode"));
        logDataDTO.setServiceType(logMap.get("serviceType"));
        logDataDTO.setUrl(logMap.get("url"));

        logDataDTO.setHostIp(DFCacheHelper.getCurHost());
        logDataDTO.setMemberName(DFCacheHelper.getMemberName());
        // Milliseconds since the epoch stored as a decimal string; LogDataDao sorts on this field
        // to find the oldest record to trim.
        logDataDTO.setTimestamp(System.currentTimeMillis() + "");
        logDataDTO.setUserName(DFCacheHelper.getLoginName());
        return logDataDTO;
    }
}
