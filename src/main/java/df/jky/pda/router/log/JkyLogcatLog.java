/*
 * Writes JkyLog calls to Android logcat. Verbose and error messages longer than 2000 characters
 * are split into consecutive chunks, while info, debug and warn messages are passed through whole.
 */
package df.jky.pda.router.log;

import android.util.Log;

import df.jky.pda.router.util.ThrowableHelper;

public class JkyLogcatLog implements JkyLog {

    @Override
    public void v(String tag, String v) {
        if (v == null || v.length() <= 2000) {
            Log.v(tag, v);
        } else {
            int start = 0;
            while (start < v.length()) {
                // For example, a 4500-character message goes out as 0–2000, then 2000–4000, then
                // the tail 4000–4500 through substring(start).
                final int end = start + 2000;
                if (end < v.length()) {
                    Log.v(tag, v.substring(start, end));
                } else {
                    Log.v(tag, v.substring(start));
                }

                start = end;
            }
        }
    }

    @Override
    public void i(String tag, String i) {
        Log.i(tag, i);
    }

    @Override
    public void d(String tag, String d) {
        Log.d(tag, d);
    }

    @Override
    public void w(String tag, String w) {
        Log.w(tag, w);
    }

    @Override
    public void e(String tag, String e) {
        if (e == null || e.length() <= 2000) {
            Log.e(tag, e);
        } else {
            int start = 0;
            while (start < e.length()) {
                final int end = start + 2000;
                if (end < e.length()) {
                    Log.e(tag, e.substring(start, end));
                } else {
                    Log.e(tag, e.substring(start));
                }

                start = end;
            }
        }
    }

    @Override
    public void uploadLog(String tag, Throwable throwable) {
        // Turns the throwable into text with ThrowableHelper and writes it at error level, so long
        // stack traces are chunked as well.
        e(tag, ThrowableHelper.string(throwable));
    }

}
