/*
 * Runnable whose body can be set after it is scheduled; running it before a body is set does
 * nothing.
 */
package df.jky.pda.router.websocket.robot.callback;

/**
 * 延迟运行（重试...)
 */
public class RetryRunnable implements Runnable {
    private Runnable mRunnable;

    @Override
    public void run() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

    public void setRunnable(Runnable runnable) {
        mRunnable = runnable;
    }
}
