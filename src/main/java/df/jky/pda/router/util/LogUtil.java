/*
 * Sends every log call through one replaceable JkyLog sink, which starts as a JkyLogcatLog. Each
 * call passes a shared prefix as the tag so the app's lines can be picked out. The overloads that
 * take a tag fold it into the message as "tag:content" and delegate to the one-argument form.
 */
package df.jky.pda.router.util;

import df.jky.pda.router.log.JkyLog;
import df.jky.pda.router.log.JkyLogcatLog;

/**
 * 日志工具类
 */
public class LogUtil {
    //设置log的tag前缀，便于log区分
    private static final String LOG_SEPARATOR = ":";
    private static String sLogPrefix = "=JkyLog=>";
    private static JkyLog JKY_LOG = new JkyLogcatLog();

    public static void setJkyLog(JkyLog jkyLog, String pdaType) {
        // Each call prepends again, so calling twice with "A" gives "AA=JkyLog=>".
        sLogPrefix = pdaType + sLogPrefix;
        JKY_LOG = jkyLog;
    }

    public static void v(String tag, String content) {
        v(tag + LOG_SEPARATOR + content);
    }

    public static void v(String content) {
        // The local copy keeps the null check and the call on the same reference even if setJkyLog
        // swaps the sink meanwhile. Passing null to setJkyLog turns logging off.
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.v(sLogPrefix, content);
        }
    }

    public static void i(String tag, String content) {
        i(tag + LOG_SEPARATOR + content);
    }

    public static void i(String content) {
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.i(sLogPrefix, content);
        }
    }

    public static void d(String tag, String content) {
        d(tag + LOG_SEPARATOR + content);
    }

    public static void d(String content) {
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.d(sLogPrefix, content);
        }
    }

    public static void w(String tag, String content) {
        w(tag + LOG_SEPARATOR + content);
    }

    public static void w(String content) {
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.w(sLogPrefix, content);
        }
    }

    public static void e(String tag, String content) {
        e(tag + LOG_SEPARATOR + content);
    }

    public static void e(String content) {
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.e(sLogPrefix, content);
        }
    }

    /**
     * Hands the throwable to the sink's upload path; GsonUtil calls this when serialization fails.
     */
    public static void uploadLog(Throwable throwable) {
        JkyLog log = JKY_LOG;
        if (log != null) {
            log.uploadLog(sLogPrefix, throwable);
        }
    }
}
