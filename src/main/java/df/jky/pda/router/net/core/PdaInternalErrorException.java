/*
 * Unchecked wrapper marking a failure inside client-side handling, such as JSON parsing.
 */
package df.jky.pda.router.net.core;

/**
 * pda内部错误，比如json解析异常
 */
public class PdaInternalErrorException extends RuntimeException {

    public PdaInternalErrorException(Throwable throwable) {
        super(throwable);
    }
}
