/*
 * Result fields that ReqErrHelper reads to decide whether, and how, a response is logged.
 */
package df.jky.pda.router.net.log;

public interface IExceptionLog {

    int getCode();

    String getSubCode();

    boolean isSuccess();

    String getContextId();
}
