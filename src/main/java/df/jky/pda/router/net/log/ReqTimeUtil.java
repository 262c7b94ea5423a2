/*
 * Pairs recordTime, which DFInterceptor calls as a request starts, with getReqDuration, which
 * removes that start time and returns the elapsed milliseconds.
 */
package df.jky.pda.router.net.log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import retrofit2.Call;

/**
 * 记录请求的开始时间，用于计算请求耗时
 */
public class ReqTimeUtil {

    private ReqTimeUtil() {
        throw new UnsupportedOperationException();
    }

    private static final Map<Request, Long> MAP = new HashMap<>(16);
    private static final int MAX_SIZE = 100;

    /**
     * 记录请求开始时间，记录数达到上限时清空
     */
    public static synchronized void recordTime(Request request, Long startTimeMills) {
        // At 100 entries every stored start time is dropped, so a request still in flight at that
        // moment later reports a duration of 0.
        if (MAP.size() >= MAX_SIZE) {
            MAP.clear();
        }
        MAP.put(request, startTimeMills);
    }

    private static synchronized Long getTime(Request request) {
        return MAP.remove(request);
    }

    public static synchronized long getReqDuration(final Call<?> call) {
        Long startTimeMills = getTime(call.request());
        // A missing or non-positive start time gives 0. Because getTime removes the entry, a
        // second call for the same request also gives 0.
        return startTimeMills != null && startTimeMills > 0 ? System.currentTimeMillis() - startTimeMills : 0;
    }
}
