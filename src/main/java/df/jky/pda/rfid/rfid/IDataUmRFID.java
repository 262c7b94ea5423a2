/*
 * Variant of BaseIDataRFID for the UM module type. Its init result depends on the hardware version
 * string, and starting a read only begins inventory.
 */
package df.jky.pda.rfid.rfid;

import android.text.TextUtils;

import com.uhf.base.UHFManager;
import com.uhf.base.UHFModuleType;

import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.LogUtil;

/**
 * 电信机 UM RFID
 *
 */
class IDataUmRFID extends BaseIDataRFID {

    @Override
    protected UHFModuleType getModuleType() {
        return UHFModuleType.UM_MODULE;
    }

    @Override
    protected void validateInit(final RFIDInitCallBack initCallBack, final UHFManager uhfManager) {
        // 通过版本号判断是否支持
        String hardwareVer = uhfManager.hardwareVerGet();
        if (!TextUtils.isEmpty(hardwareVer)) {
            // Only the first character of the version is tested. Three values of it count as
            // supported; any other value reports init as failed.
            char ver = hardwareVer.charAt(0);
            boolean supportR2000Fun = ver == 0x37 || ver == '4' || ver == '5';
            LogUtil.e("supportR2000Fun = " + supportR2000Fun + " ver =" + hardwareVer);
            HandlerHelper.runOnUiThread(() -> initCallBack.onInitComplete(supportR2000Fun));
        } else {
            HandlerHelper.runOnUiThread(() -> initCallBack.onInitComplete(true));
        }
    }

    @Override
    protected void startRfid() {
        isStart = true;
        if (mUhfManager != null) {
            mUhfManager.startInventoryTag();
        }
        mRfidThread.setIfPostMsg(true);
    }

}
