package df.jky.pda.rfid.rfid.idata;

import android.os.SystemClock;

import com.uhf.base.UHFManager;

/**
 * Read loop of the iData UHF readers: while posting is on, takes the tags the module has put in its
 * buffer and hands each one ({tid, epc, ...}) to the BackResult, with the read rate once a second.
 * Runs until destoryThread().
 */
public class GetRFIDThread extends Thread {

    private static final long IDLE_SLEEP_MS = 20;
    private static final long RATE_PERIOD_MS = 1000;

    private BackResult backResult;
    private UHFManager uhfManager;
    private volatile boolean ifPostMsg = false;
    private volatile boolean running = true;

    public void setBackResult(BackResult backResult) {
        this.backResult = backResult;
    }

    public void setUHFManager(UHFManager uhfManager) {
        this.uhfManager = uhfManager;
    }

    public void setIfPostMsg(boolean ifPostMsg) {
        this.ifPostMsg = ifPostMsg;
    }

    public boolean isIfPostMsg() {
        return ifPostMsg;
    }

    public void destoryThread() {
        running = false;
        ifPostMsg = false;
        interrupt();
    }

    @Override
    public void run() {
        long count = 0;
        long periodStart = SystemClock.elapsedRealtime();
        while (running) {
            String[] result = ifPostMsg && uhfManager != null ? uhfManager.readTagFromBuffer() : null;
            if (result != null && result.length > 1 && backResult != null) {
                backResult.postResult(result);
                count++;
            } else {
                SystemClock.sleep(IDLE_SLEEP_MS);
            }
            long now = SystemClock.elapsedRealtime();
            if (now - periodStart >= RATE_PERIOD_MS) {
                if (ifPostMsg && backResult != null) {
                    backResult.postInventoryRate(count * RATE_PERIOD_MS / (now - periodStart));
                }
                count = 0;
                periodStart = now;
            }
        }
    }
}
