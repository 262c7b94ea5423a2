/*
 * Variant of BaseIDataRFID for the SLR module type. It reports a successful init without any
 * check, and it sets the read-tag and inventory modes before starting looped inventory.
 */
package df.jky.pda.rfid.rfid;

import com.uhf.base.UHFManager;
import com.uhf.base.UHFModuleType;

import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.router.util.HandlerHelper;

/**
 * 电信机 SLR RFID
 *
 */
class IDataSlrRFID extends BaseIDataRFID {
    @Override
    protected UHFModuleType getModuleType() {
        return UHFModuleType.SLR_MODULE;
    }

    @Override
    protected void validateInit(RFIDInitCallBack initCallBack, UHFManager uhfManager) {
        HandlerHelper.runOnUiThread(() -> initCallBack.onInitComplete(true));
    }

    @Override
    protected void startRfid() {
        isStart = true;
        if (mUhfManager != null) {
            // These modes are applied every time inventory starts, not once at init.
            mUhfManager.readTagModeSet(0, 0, 0, 0);
            mUhfManager.slrInventoryModeSet(3);
            // 开始循环读标签
            mUhfManager.startInventoryTag();
        }
        mRfidThread.setIfPostMsg(true);
    }

}
