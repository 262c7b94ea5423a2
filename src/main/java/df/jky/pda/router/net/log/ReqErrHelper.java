/*
 * Turns slow or failed responses into flat string maps and hands them to one registered
 * RecordErrListener. recordRespDataLog picks the case: failed results with a high enough sub-code
 * level become interface_error, and successful ones slower than 3000 ms become interface_timeout.
 * recordFailLog can also be called directly. Every path ends in recordReqLog, which fills a fixed
 * set of keys and passes the map to notifyAddReqLog; with no listener set, the record is dropped.
 */
package df.jky.pda.router.net.log;

import df.jky.pda.router.net.util.CallUtil;
import df.jky.pda.util.SubCodeUtil;

import java.util.HashMap;
import java.util.Map;

public final class ReqErrHelper {

    /**
     * Single listener: setErrListener replaces any earlier one, and null turns reporting off.
     */
    private static RecordErrListener sErrListener;

    public static <T extends IExceptionLog> void recordRespDataLog(final T restResult,
                                                                   final String responseData,
                                                                   final long reqDuration, final String reqPath,
                                                                   final boolean skipCodeErrLog) {
        // A failed result returns here, so it never produces a timeout record even when it was
        // slow.
        if (!restResult.isSuccess()) {
            // skipCodeErrLog lets the caller silence error records; otherwise only sub-codes whose
            // SubCodeUtil level is 4 or more are reported.
            if (!skipCodeErrLog && SubCodeUtil.getLevel(restResult.getSubCode()) >= 4) {
                recordErrorLog(responseData, restResult.getContextId(), restResult.getCode(), reqPath, reqDuration);
            }
            return;
        }
        if (reqDuration > 3000) {
            int len = responseData.length();
            // Long bodies are shortened: a 2000-character body becomes its first 100 characters,
            // "...", and its last 150, which is 253 characters in all.
            if (len > 1000) {
                String excerpt = responseData.substring(0, 100) + "..." + responseData.substring(len - 150, len);
                recordTimeOutLog(excerpt, restResult.getContextId(), reqPath, reqDuration);
            } else {
                recordTimeOutLog(responseData, restResult.getContextId(), reqPath, reqDuration);
            }
        }
    }

    private ReqErrHelper() {
    }

    private static void recordErrorLog(String content, String contextId, int resultCode, String interfacePath, long duration) {
        recordReqLog(content, contextId, "interface_error", resultCode, interfacePath, duration);
    }

    public static void recordFailLog(String content, int resultCode, String interfacePath, long duration) {
        // Failure records carry an empty contextId.
        recordReqLog(content, "", "interface_fail ", resultCode, interfacePath, duration);
    }

    public static void recordTimeOutLog(String content, String contextId, String interfacePath, long duration) {
        // Timeout records carry -1 in place of a result code.
        recordReqLog(content, contextId, "interface_timeout", -1, interfacePath, duration);
    }

    private static void recordReqLog(String content, String contextId, String errorType, int resultCode, String interfacePath, long duration) {
        Map<String, String> map = new HashMap<>(16);
        map.put("content", content);
        map.put("contextId", contextId);
        map.put("errorType", errorType);
        map.put("errorId", "");
        map.put("duration", duration + "");
        map.put("url", interfacePath);
        map.put("resultCode", resultCode + "");
        // serviceType is the first path segment, e.g. wms for /wms/a/b.
        map.put("serviceType", CallUtil.getServiceType(interfacePath));
        notifyAddReqLog(map);
    }

    /**
     * The field is read into a local first, so a concurrent setErrListener(null) cannot clear it
     * between the null check and the call.
     */
    public static synchronized void notifyAddReqLog(Map<String, String> map) {
        RecordErrListener listener = sErrListener;
        if (listener != null) {
            listener.onErrRecord(map);
        }
    }

    public interface RecordErrListener {

        void onErrRecord(Map<String, String> map);

    }

    public static void setErrListener(RecordErrListener errListener) {
        sErrListener = errListener;
    }
}
