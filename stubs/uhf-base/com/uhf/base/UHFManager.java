// Stand-in for the handheld UHF SDK's UHFManager. The reader is a device and is not rebuilt:
// every call here answers as a handheld with no reader module would (nothing powers on, no tags,
// -1/false/null for settings). A module implementation that the app ships, a subclass that
// overrides these calls (realid.rfidlib.MyLib for the UM module), is loaded for its module type.
package com.uhf.base;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public abstract class UHFManager {
    private static final String UM_MODULE_CLASS = "realid.rfidlib.MyLib";
    private static final Map<UHFModuleType, UHFManager> INSTANCES = new EnumMap<>(UHFModuleType.class);

    protected Context con;
    protected DeviceInfo mKeyInfo = new DeviceInfo();

    /** The manager for the module type, made once until clearConfigInfo. */
    public static synchronized UHFManager getUHFImplSigleInstance(UHFModuleType type) {
        UHFManager manager = INSTANCES.get(type);
        if (manager == null) {
            manager = create(type);
            INSTANCES.put(type, manager);
        }
        return manager;
    }

    private static UHFManager create(UHFModuleType type) {
        if (type == UHFModuleType.UM_MODULE) {
            try {
                return (UHFManager) Class.forName(UM_MODULE_CLASS).getConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        return new NoModule();
    }

    /** Forgets the device description and managers, so the next call reads them again. */
    public static synchronized void clearConfigInfo() {
        INSTANCES.clear();
    }

    private static final class NoModule extends UHFManager {
    }

    public DeviceInfo getDeviceInfo() {
        return mKeyInfo;
    }

    /** Switches the trigger key between the reader and the scanner; there is no trigger here. */
    public void changeConfig(boolean forReader) {
    }

    /** Nothing to power on. */
    public boolean powerOn() {
        return false;
    }

    /** Nothing is left on. */
    public boolean powerOff() {
        return true;
    }

    public int powerGet() {
        return -1;
    }

    public boolean powerSet(int power) {
        return false;
    }

    public boolean frequencyModeSet(int mode) {
        return false;
    }

    public int frequencyModeGet() {
        return -1;
    }

    public int frequencyModeGetNotFixedFreq() {
        return -1;
    }

    public boolean startInventoryTag() {
        return false;
    }

    public boolean stopInventory() {
        return true;
    }

    /** No tag was read. */
    public String[] readTagFromBuffer() {
        return null;
    }

    public boolean filterSet(int membank, int addr, int length, String filterData, int flag) {
        return false;
    }

    public boolean lockMen(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        return false;
    }

    public boolean unlockMen(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        return false;
    }

    public boolean writeDataToEpc(String passwd, int writeAddr, int writeDataLen, String writeData) {
        return false;
    }

    public boolean writeTag(String accessPasswd, int memBank, int addr, int dataLength, String writeData, int tidSize, int startTidAddr, int flag, String epcData) {
        return false;
    }

    public String readTag(String password, int memBank, int addr, int dataLength, String dataLengthReturned, int tidSize, int startTidAddr, int returnedAddr) {
        return null;
    }

    public boolean killTag(String password, int tidSize, int startTidAddr, int killLength, String killData) {
        return false;
    }

    public String hardwareVerGet() {
        return "";
    }

    public String firmwareVerGet() {
        return "";
    }

    public boolean updateFirmware(String firmwarePath, String firmwareName) {
        return false;
    }

    public boolean slrInventoryModeSet(int mode) {
        return false;
    }

    public int slrInventoryModelGet() {
        return -1;
    }

    public boolean updateFirmwareRm(String firmwarePath, String firmwareName) {
        return false;
    }

    public void getRFIDProtocolStandard() {
    }

    public String getUHFModuleType() {
        return null;
    }

    public boolean readTagModeSet(int freq, int mix, int readTime, int ensureCardTid) {
        return false;
    }

    public int readTagModeGet() {
        return -1;
    }

    public boolean sessionModeSet(int mode) {
        return false;
    }

    public int sessionModeGet() {
        return -1;
    }

    public boolean inventoryModelSet(int model, boolean isAutoNoreadTrigger) {
        return false;
    }

    public int inventoryModelGet() {
        return -1;
    }

    public boolean inventoryWaitTime_Set(int singleRoundCount, int quality, boolean isAutoNoreadTrigger) {
        return false;
    }

    public int[] inventoryWaitTime_Get() {
        return null;
    }

    public int frequenceRange_Set(int start, int freqHopMode, int[] freqArray, int cn) {
        return -1;
    }

    public int[] frequenceRange_Get() {
        return null;
    }

    public String getModuleTemp() {
        return null;
    }

    public boolean openFan() {
        return false;
    }

    public boolean closeFan() {
        return false;
    }

    public String getLibVer() {
        return "";
    }

    public boolean setPowerCompensationr(int minEdge, int maxEdge, int stepDiffValue, int stepLookupTime, int stepSize, int stepRespondMs) {
        return false;
    }

    public int[] getPowerCompensationr() {
        return new int[0];
    }

    public int getLossPower(int freq) {
        return 0;
    }
}
