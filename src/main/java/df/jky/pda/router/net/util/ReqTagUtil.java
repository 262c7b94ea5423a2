/*
 * Builds a short tag from a request's hash code, such as " $12345$ ", so log lines for one request
 * can be matched; a null request gives $$.
 */
package df.jky.pda.router.net.util;

import okhttp3.Request;

import retrofit2.Call;

public class ReqTagUtil {

    public static String tag(final Call<?> call) {
        return tag(call.request());
    }

    public static String tag(final Request request) {
        return request == null ? "$$" : (" $" + request.hashCode() + "$ ");
    }
}
