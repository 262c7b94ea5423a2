/*
 * Rough checks on a response body: whether it looks like HTML or JSON, and the text of an HTML
 * page's title.
 */
package df.jky.pda.router.net.util;

public class ErrorUtil {

    private static final String JSON_OBJ_PREFIX = "{";
    private static final String JSON_OBJ_SUFFIX = "}";
    private static final String JSON_ARRAY_PREFIX = "[";
    private static final String JSON_ARRAY_SUFFIX = "]";
    private static final String HTML_HEAD_TAG = "<!DOCTYPE html";
    private static final String HTML_TAG = "<html>";
    private static final String TITLE_START_TAG = "<title>";
    private static final String TITLE_END_TAG = "</title>";

    public static boolean isHtml(final String str) {
        if (str == null) {
            return false;
        }
        // Leading whitespace is ignored, but the tags are matched case-sensitively, so <HTML> is
        // not recognised.
        return str.trim().startsWith(HTML_TAG) || str.trim().startsWith(HTML_HEAD_TAG);
    }

    public static String getTitle(final String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        int startIndex = htmlStr.indexOf(TITLE_START_TAG);
        if (startIndex != -1) {
            startIndex += TITLE_START_TAG.length();
        }
        int endIndex = htmlStr.indexOf(TITLE_END_TAG);
        // Uses the first <title> and the first </title>, so <title>Err</title> yields Err. A
        // missing tag, or a closing tag before the opening one, yields an empty string.
        if (startIndex >= 0 && endIndex > startIndex) {
            return htmlStr.substring(startIndex, endIndex);
        }
        return "";
    }

    public static boolean isJson(final String str) {
        if (str == null) {
            return false;
        }
        // && binds tighter than ||, so the string must open and close with the same kind of
        // bracket. Unlike isHtml the input is not trimmed, so surrounding whitespace fails the
        // test.
        return str.startsWith(JSON_OBJ_PREFIX) && str.endsWith(JSON_OBJ_SUFFIX) || str.startsWith(JSON_ARRAY_PREFIX) && str.endsWith(JSON_ARRAY_SUFFIX);
    }
}
