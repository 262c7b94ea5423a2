/*
 * Identifies the server environment by comparing a host string exactly against fixed host
 * constants. Only the test and development hosts have check methods.
 */
package df.jky.pda.common.util;

/**
 * 判断环境的工具类
 */

public class EnvironmentTypeUtil {
    // 测试环境
    public static final String TEST_HOST = "http://192.168.88.186:31088";
    // 标准环境
    public static final String ST_HOST = "http://192.168.88.180:80";
    // 热更新环境
    public static final String HOT_HOST = "http://192.168.88.180:81";
    // 开发环境
    public static final String DEV_HOST = "http://192.168.88.51";

    public static boolean isTestEnv(final String hostIP) {
        // The match is exact, so a trailing slash or a different port gives false.
        return TEST_HOST.equals(hostIP);
    }

    public static boolean isDevEnv(final String hostIP) {
        return DEV_HOST.equals(hostIP);
    }
}
