/*
 * Shared driver for readers reached through com.uhf.base.UHFManager; each subclass chooses the
 * module type, the init check and how inventory starts. init powers the module on in a pool thread
 * and then lets the subclass report readiness, while a GetRFIDThread started right away sends each
 * read back through postResult. Single and batch reads differ only in the readSingleTag flag. Scan
 * keys toggle inventory through isStart, which startRfid and stopRfid keep in step.
 */
package df.jky.pda.rfid.rfid;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.uhf.base.UHFManager;
import com.uhf.base.UHFModuleType;

import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;
import df.jky.pda.rfid.rfid.idata.BackResult;
import df.jky.pda.rfid.rfid.idata.GetRFIDThread;
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.ThreadPoolUtil;

/**
 * 电信机RFID
 *
 */

 abstract class BaseIDataRFID implements IRFID, BackResult {
    protected UHFManager mUhfManager;
    protected final GetRFIDThread mRfidThread = new GetRFIDThread();
    private ReadCallBack mReadCallBack;
    /**
     * When true, postResult stops inventory after the first tag it receives, so one readSingleTag
     * call reports one tag.
     */
    private boolean readSingleTag = false;

    @Override
    public void init(final RFIDInitCallBack initCallBack) {
        UHFManager.clearConfigInfo();
        final UHFManager uhfManager = UHFManager.getUHFImplSigleInstance(getModuleType());
        mUhfManager = uhfManager;
        ThreadPoolUtil.getInstance().execute(() -> {
            if (uhfManager.getDeviceInfo().isIfHaveTrigger()) {
                uhfManager.powerOn();
                uhfManager.changeConfig(true);
            } else {
                uhfManager.powerOn();
            }
            // The 2500 ms wait runs on the pool thread, after power-on and before validateInit.
            // init itself returns at once, so the callback is the only sign that the module is
            // ready.
            SystemClock.sleep(2500);
            validateInit(initCallBack, uhfManager);

        });
        mRfidThread.setBackResult(this);
        mRfidThread.setUHFManager(uhfManager);
        mRfidThread.start();
    }

    protected abstract void validateInit(RFIDInitCallBack initCallBack, UHFManager uhfManager);

    protected abstract UHFModuleType getModuleType();

    @Override
    public void readSingleTag(ReadCallBack readCallBack) {
        mReadCallBack = readCallBack;
        readSingleTag = true;
        startRfid();
    }

    @Override
    public boolean startReadBatchTag(ReadCallBack readCallBack) {
        mReadCallBack = readCallBack;
        readSingleTag = false;
        startRfid();
        return true;
    }

    @Override
    public boolean stopInventory() {
        stopRfid();
        return true;
    }


    @Override
    public boolean release() {
        // Both module calls are guarded, so release also works if init never ran. Inventory stops
        // before the read thread is destroyed, and power-off comes after that.
        if (mUhfManager != null) {
            mUhfManager.stopInventory();
        }
        mRfidThread.destoryThread();
        if (mUhfManager != null) {
            mUhfManager.powerOff();
            mUhfManager.changeConfig(false);
        }
        return true;
    }

    protected abstract void startRfid();

    @Override
    public void postInventoryRate(long rate) {
    }

    @Override
    public void postResult(String[] result) {
        // result[0] is taken as the TID and result[1] as the EPC, so the array must hold at least
        // two entries.
        String tid = result[0];
        String epc = result[1];
        JkyTagInfo jkyTagInfo = new JkyTagInfo();
        jkyTagInfo.setTid(tid);
        jkyTagInfo.setEPC(epc);

        if (readSingleTag) {
            stopRfid();
        }
        if (mReadCallBack != null){
            HandlerHelper.runOnUiThread(() -> mReadCallBack.onRead(jkyTagInfo));
        }

    }

    /**
     * Lets a scan key press alternate between startRfid and stopRfid.
     */
    protected boolean isStart = false;

    @Override
    public final void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 138 //上扫描键
                || keyCode == 134 //中扫描
                || keyCode == 191 // 下扫描键
        ) {
            startOrStopRfid();
        }
    }

    // startRfid/stopRfid set isStart themselves
    protected final void startOrStopRfid() {
        if (isStart) {
            stopRfid();
        }else {
            startRfid();
        }
    }

    /**
     * Besides stopping module inventory, this turns off posting from the read thread and undoes
     * setIfPostMsg(true) from startRfid.
     */
    private void stopRfid() {
        isStart = false;
        if (mUhfManager != null) {
            mUhfManager.stopInventory();
        }
        mRfidThread.setIfPostMsg(false);
    }
}
