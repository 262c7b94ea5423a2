/*
 * Simulated reader that needs no hardware. init succeeds at once, and reads return made-up tags
 * through a main-looper Handler; stopInventory and release clear that Handler.
 */
package df.jky.pda.rfid.rfid;

import android.os.Handler;
import android.os.Looper;

import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;

/**
 * RFID测试层
 *
 */

 public class TestRFID implements IRFID {

    private final Handler mHandler;

    public TestRFID() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(final RFIDInitCallBack initCallBack) {
        initCallBack.onInitComplete(true);
    }

    @Override
    public void readSingleTag(final ReadCallBack readCallBack) {
        // Delivers one tag on the main thread after 1000 ms, and calling stopInventory before then
        // cancels it.
        mHandler.postDelayed(() -> readCallBack.onRead(getTestTag()), 1000);
    }

    @Override
    public boolean startReadBatchTag(final ReadCallBack readCallBack) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readCallBack.onRead(getTestTag());
                // Reposts itself, giving one tag every 2000 ms until the handler's queue is
                // cleared.
                mHandler.postDelayed(this, 2000);
            }
        }, 2000);
        return true;
    }

    @Override
    public boolean stopInventory() {
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }

    @Override
    public boolean release() {
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }

    private JkyTagInfo getTestTag() {
        // The EPC includes the current time in milliseconds, so test tags made at different
        // moments differ.
        return new JkyTagInfo("pc", "EPC" + System.currentTimeMillis(), "getTid", "user", "rssi", "ant");
    }
}
