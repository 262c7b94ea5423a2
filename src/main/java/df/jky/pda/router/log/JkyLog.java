/*
 * Logging contract with one method per level, each taking a tag and a message, plus uploadLog for
 * a Throwable.
 */
package df.jky.pda.router.log;

public interface JkyLog {
    void v(String tag, String v);

    void i(String tag, String i);

    void d(String tag, String d);

    void w(String tag, String w);

    void e(String tag, String e);

    void uploadLog(String tag, Throwable throwable);
}
