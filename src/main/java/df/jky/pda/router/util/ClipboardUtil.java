/*
 * Puts plain text on the system clipboard under the label "copyText". Does nothing when the
 * clipboard service is unavailable, and prints any failure instead of throwing it.
 */
package df.jky.pda.router.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板操作
 */
public class ClipboardUtil {

    public static void copyText(Context context, String copyText) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("copyText", copyText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
