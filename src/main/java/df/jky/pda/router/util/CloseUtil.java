/*
 * Closes a Closeable, doing nothing for null and printing any failure instead of throwing it.
 */
package df.jky.pda.router.util;

import java.io.Closeable;

/**
 * 安静地关闭流, 忽略 null 和关闭异常
 */
public final class CloseUtil {

    private CloseUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
