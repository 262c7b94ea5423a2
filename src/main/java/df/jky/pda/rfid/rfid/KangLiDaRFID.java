/*
 * Drives an RFIDWithUHFUART reader. Module init and batch reading each run on a pool thread. Both
 * send their results to mHandler as messages, so the callbacks run on the looper of the thread
 * that built this object. readSingleTag instead polls once, synchronously, on the caller's thread.
 * The polling loop ends only when loopFlag is cleared, which stopInventory or release does.
 */
package df.jky.pda.rfid.rfid;

import android.os.Handler;
import android.os.Message;

import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

class KangLiDaRFID implements IRFID {
    /**
     * Message codes that tell mHandler whether msg.obj holds the init result or a tag.
     */
    private static final int INIT_WHAT = 166;
    private static final int READ_WHAT = 100;
    private RFIDWithUHFUART mRfid;//初始化的接口
    private RFIDInitCallBack mInitCallBack;
    private ReadCallBack mReadCallBack;
    private boolean loopFlag = false;

    KangLiDaRFID() {
        try {
            // If this fails, mRfid stays null; init then reports false and reads return null.
            mRfid = RFIDWithUHFUART.getInstance();
        } catch (Exception ex) {
            SoundUtil.playFail();
            ex.printStackTrace();
        }
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs this
     * object.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (INIT_WHAT == msg.what) {
                boolean isSuccess = (boolean) msg.obj;
                mInitCallBack.onInitComplete(isSuccess);
            } else if (READ_WHAT == msg.what) {
                JkyTagInfo jkyTagInfo = (JkyTagInfo) msg.obj;
                mReadCallBack.onRead(jkyTagInfo);
            }
        }
    };

    /**
     * 初始化模块
     */
    @Override
    public void init(RFIDInitCallBack initCallBack) {
        if (mRfid != null) {
            mInitCallBack = initCallBack;
            ThreadPoolUtil.getInstance().execute(new InitTask());
        }else {
            initCallBack.onInitComplete(false);
        }
    }

    @Override
    public void readSingleTag(ReadCallBack readCallBack) {
        if (mRfid != null) {
            // Blocks the calling thread for one inventory attempt, and a null result is reported
            // as onRead(null).
            UHFTAGInfo uhftagInfo = mRfid.inventorySingleTag();
            if (uhftagInfo != null) {
                readCallBack.onRead(new JkyTagInfo(uhftagInfo.getPc(), uhftagInfo.getEPC(), uhftagInfo.getTid(), uhftagInfo.getUser(), uhftagInfo.getRssi(), uhftagInfo.getAnt()));
            } else {
                readCallBack.onRead(null);
            }
        } else {
            readCallBack.onRead(null);
        }
    }

    @Override
    public boolean startReadBatchTag(ReadCallBack readCallBack) {
        // The polling task starts only if the reader accepts the inventory start; otherwise
        // nothing changes and the method returns false.
        if (mRfid != null && mRfid.startInventoryTag()) {
            mReadCallBack = readCallBack;
            loopFlag = true;
            ThreadPoolUtil.getInstance().execute(new BatchReadTagTask());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stopInventory() {
        // If the reader refuses to stop, loopFlag stays true and polling continues.
        if (mRfid != null && mRfid.stopInventory()) {
            loopFlag = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean release() {
        loopFlag = false;
        // Drops pending init and tag messages, so no callback fires after release.
        mHandler.removeCallbacksAndMessages(null);
        return mRfid == null || mRfid.free();
    }

    private class InitTask implements Runnable {

        @Override
        public void run() {
            boolean init = false;
            try {
                // 初始化模块
                if (mRfid != null) {
                    init = mRfid.init();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = mHandler.obtainMessage();
            msg.what = INIT_WHAT;
            // The init boolean is boxed into msg.obj and unboxed in handleMessage. An exception
            // leaves it false.
            msg.obj = init;
            mHandler.sendMessage(msg);
        }
    }

    private class BatchReadTagTask implements Runnable {

        @Override
        public void run() {
            // Polls without pausing, and skips each null from readTagFromBuffer before trying
            // again.
            while (loopFlag) {
                UHFTAGInfo tagInfo = null;
                if (mRfid != null) {
                    tagInfo = mRfid.readTagFromBuffer();
                }
                JkyTagInfo jkyTagInfo = null;
                if (tagInfo != null) {
                    jkyTagInfo = new JkyTagInfo(tagInfo.getPc(), tagInfo.getEPC(), tagInfo.getTid(), tagInfo.getUser(), tagInfo.getRssi(), tagInfo.getAnt());
                }
                if (jkyTagInfo != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = jkyTagInfo;
                    msg.what = READ_WHAT;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
