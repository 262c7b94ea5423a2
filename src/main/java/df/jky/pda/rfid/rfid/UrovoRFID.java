/*
 * Drives a serial-port RFID reader. init writes "1" to two sysfs enable files, opens /dev/ttyHSL0
 * at 115200 baud and registers mObserver with the reader helper. The read methods work only after
 * that and do nothing, or return false, while mReaderHelper is null. Tag results reach mObserver
 * and are posted to mLoopHandler, which runs on the looper of the thread that built this object.
 * Batch reading restarts inventory each time a round ends and also reposts itself every 2000 ms
 * until mIsLoop is cleared.
 */
package df.jky.pda.rfid.rfid;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.module.interaction.ModuleConnector;
import com.module.interaction.RXTXListener;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rfid.rxobserver.RXObserver;
import com.rfid.rxobserver.ReaderSetting;
import com.rfid.rxobserver.bean.RXInventoryTag;

import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;
import df.jky.pda.router.util.CloseUtil;

import java.io.FileOutputStream;
import java.security.InvalidParameterException;

class UrovoRFID implements IRFID {
    private final Context context;
    public final ModuleConnector connector;
    private final ReaderSetting m_curReaderSetting = ReaderSetting.newInstance();
    private RFIDReaderHelper mReaderHelper;

    UrovoRFID(Context context) {
        this.context = context;
        connector = new ReaderConnector();
    }

    @Override
    public void init(RFIDInitCallBack initCallBack) {
        try {
            set53CGPIOEnabled(true);
            SystemClock.sleep(150);
            // On a false return or any outer exception, initCallBack reports false.
            if (connector.connectCom("/dev/ttyHSL0", 115200, context)) {
                try {
                    mReaderHelper = RFIDReaderHelper.getDefaultHelper();
                    mReaderHelper.setRXTXListener(new RXTXListener() {
                        @Override
                        public void reciveData(byte[] data) {

                        }

                        @Override
                        public void sendData(byte[] data) {

                        }

                        @Override
                        public void onLostConnect() {

                        }
                    });
                    mReaderHelper.registerObserver(mObserver);
                    mReaderHelper.startWith();
                    // Success is reported only after the helper is created, has its listener and
                    // observer, and is started.
                    initCallBack.onInitComplete(true);
                } catch (Exception e) {
                    Toast.makeText(context, "打开失败，未知错误", Toast.LENGTH_SHORT).show();
                    initCallBack.onInitComplete(false);
                }
            } else {
                initCallBack.onInitComplete(false);
            }
        } catch (SecurityException e) {
            Toast.makeText(context.getApplicationContext(), "该串口号没有读写权限", Toast.LENGTH_SHORT).show();
            initCallBack.onInitComplete(false);
        } catch (InvalidParameterException e) {
            Toast.makeText(context.getApplicationContext(), "请先配置", Toast.LENGTH_SHORT).show();
            initCallBack.onInitComplete(false);
        } catch (Exception e) {
            e.printStackTrace();
            initCallBack.onInitComplete(false);
        }
    }

    /**
     * Replaced by each readSingleTag or startReadBatchTag call and read later on the handler
     * thread, so only the most recent caller receives tags.
     */
    private ReadCallBack mReadCallBack;

    /**
     * Writes "1" or "0" to both enable files. Any failure is only logged, so init still goes on to
     * open the port when the power switch fails.
     */
    private void set53CGPIOEnabled(boolean enabled) {
        FileOutputStream pogo = null;
        FileOutputStream otg = null;
        try {
            Log.i("urovo", "enable:" + enabled);
            pogo = new FileOutputStream("/sys/devices/soc/soc:sectrl/ugp_ctrl/gp_pogo_5v_ctrl/enable");
            pogo.write((enabled ? "1" : "0").getBytes());
            otg = new FileOutputStream("/sys/devices/soc/soc:sectrl/ugp_ctrl/gp_otg_en_ctrl/enable");
            otg.write((enabled ? "1" : "0").getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(pogo);
            CloseUtil.close(otg);
        }
    }

    /**
     * True only while a batch read runs; readSingleTag and stopInventory set it back to false.
     */
    private boolean mIsLoop = false;
    private final RXObserver mObserver = new RXObserver() {

        @Override
        protected void onInventoryTag(RXInventoryTag tag) {
            // Delivery happens on the handler thread. Spaces are stripped from the EPC, so "E2 00
            // 11" becomes "E20011", and a null EPC becomes "".
            mLoopHandler.post(() -> {
                if (mReadCallBack != null) {
                    JkyTagInfo tagInfo = new JkyTagInfo();
                    if (tag.strEPC == null) {
                        tagInfo.setEPC("");
                    } else {
                        tagInfo.setEPC(tag.strEPC.replace(" ", ""));
                    }
                    mReadCallBack.onRead(tagInfo);
                }
            });
        }

        @Override
        protected void onInventoryTagEnd(RXInventoryTag.RXInventoryTagEnd endTag) {
            // In batch mode the end of each round starts the next one at once. Because the
            // runnable first removes its own pending post, the 2000 ms repost only fires when no
            // end event arrives in time.
            mLoopHandler.post(() -> {
                if (mIsLoop) {
                    mLoopRunnable.run();
                }
            });
        }

    };

    @Override
    public void readSingleTag(ReadCallBack readCallBack) {
        if (mReaderHelper != null) {
            mReadCallBack = readCallBack;
            mIsLoop = false;
            // One inventory round; mIsLoop is false, so its end event does not start another.
            mReaderHelper.realTimeInventory(m_curReaderSetting.btReadId, (byte) 1);
        }
    }

    private final Handler mLoopHandler = new Handler();
    /**
     * Removing itself before reposting keeps at most one timed run queued.
     */
    private final Runnable mLoopRunnable = new Runnable() {

        @Override
        public void run() {
            mLoopHandler.removeCallbacks(this);
            mReaderHelper.realTimeInventory(m_curReaderSetting.btReadId, (byte) 1);
            /*
             * realTimeInventory: 调用盘存指令，结果在mObserver的onInventoryTag中收到
             */
            mLoopHandler.postDelayed(this, 2000);
        }

    };

    @Override
    public boolean startReadBatchTag(ReadCallBack readCallBack) {
        if (mReaderHelper != null) {
            mReadCallBack = readCallBack;
            mIsLoop = true;
            // The first round is issued at once on the calling thread, not through the handler.
            mLoopRunnable.run();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stopInventory() {
        mIsLoop = false;
        if (mReaderHelper != null) {
            mLoopHandler.removeCallbacks(mLoopRunnable);
            return true;
        }
        // Only when no helper exists are the power lines switched off, and the call then returns
        // false; with a helper the power stays on.
        set53CGPIOEnabled(false);
        return false;
    }

    @Override
    public boolean release() {
        mLoopHandler.removeCallbacks(mLoopRunnable);
        // The observer is unregistered only when init created a helper.
        if (mReaderHelper != null) {
            mReaderHelper.unRegisterObserver(mObserver);
        }
        // Disconnects even if init never connected. Clearing the helper afterwards makes later
        // read calls do nothing until init runs again.
        connector.disConnect(context);
        mReaderHelper = null;
        return true;
    }
}
