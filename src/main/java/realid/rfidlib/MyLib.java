/*
 * Adapts a serial-port UHF RFID driver to the UHFManager API. Most hardware calls go through the
 * single RfidDriver in driver, while the fan switches use SerialPortControl directly. powerOn
 * opens the driver's serial port at 115200 baud using the port name from the inherited mKeyInfo,
 * and powerOff closes it. Each override turns the driver's status codes or hex text replies into
 * booleans, numbers, strings or null. Where the -1000 and -1020 replies are checked, they become
 * -1, an empty string or null. Inventory runs as startInventoryTag, then repeated
 * readTagFromBuffer polling, then stopInventory.
 */
package realid.rfidlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.example.rfid.driver.Driver;
import cn.com.example.rfid.driver.RfidDriver;

import com.cyd.serialport.SerialPortControl;
import com.uhf.base.UHFManager;

public class MyLib extends UHFManager {
    public final int RESERVED = 0;
    public final int EPC = 1;
    public final int TID = 2;
    public final int USR = 3;
    /**
     * One driver instance is created per object, and every driver-backed method uses it. The port
     * opened through it in powerOn serves later calls until powerOff closes it.
     */
    private Driver driver;

    public MyLib() {
        this.driver = new RfidDriver();
    }

    public MyLib(Context c) {
        this.driver = new RfidDriver();
        // Keeps the application context, not the one passed in, so the stored reference cannot
        // hold a shorter-lived component such as an Activity.
        con = c.getApplicationContext();
    }

    @Override
    public boolean powerOn() {
        // Bitwise & evaluates both sides, so the serial port is opened even when the base power-on
        // returns false; the result is true only if both succeed.
        return super.powerOn() & openSerialPort(mKeyInfo.getSerialPortName(), 115200);
    }

    @Override
    public boolean powerOff() {
        // With &&, the driver port is closed only after the base power-off succeeds; otherwise
        // free() is skipped and false is returned.
        return super.powerOff() && free();
    }

    private boolean openSerialPort(String devName, int baudrate) {
        // Success codes differ by driver call: 1000 here, 1020 for readMore, 1 for SetTxPower,
        // SetRegion, Set_Filter_Data and Down_LoadFw, and 0 for Close_Com and the tag write, lock
        // and kill calls.
        return 1000 == this.driver.initRFID(devName, baudrate);
    }

    private boolean free() {
        return this.driver.Close_Com() == 0;
    }

    @Override
    public int powerGet() {
        String readPowerRet = this.driver.GetTxPower();
        // The texts -1000 and -1020 are returned as -1.
        if ("-1000".equals(readPowerRet) || "-1020".equals(readPowerRet)) {
            return -1;
        }
        String[] power = readPowerRet.split(":");
        // The power is the number between the first colon and the next comma; for example, a reply
        // a:26,26 gives 26.
        return Integer.valueOf(power[1].split(",")[0]).intValue();
    }

    @Override
    public boolean powerSet(int power) {
        // The same value fills both power arguments, and only a driver result of 1 counts as
        // success.
        return this.driver.SetTxPower(power, power, 1, 1) == 1;
    }

    @Override
    public boolean frequencyModeSet(int mode) {
        int HSFreType;
        // API modes 0 to 5 map to driver codes 1, 2, 4, 8, 22 and 255, and any other value is
        // passed through as a raw code. For example, mode 2 sends 4 and mode 9 sends 9.
        switch (mode) {
            case 0:
                HSFreType = 1;
                break;
            case 1:
                HSFreType = 2;
                break;
            case 2:
                HSFreType = 4;
                break;
            case 3:
                HSFreType = 8;
                break;
            case 4:
                HSFreType = 22;
                break;
            case 5:
                HSFreType = 255;
                break;
            default:
                HSFreType = mode;
                break;
        }
        return this.driver.SetRegion(HSFreType) == 1;
    }


    @Override
    public int frequencyModeGet() {
        String readRegionRet = this.driver.GetFreqTable();
        int readRegionInt;
        try {
            // Parses the text after the first } as an integer. If there is no }, indexOf gives -1
            // and the whole reply is parsed, and text that is not a number falls back to the
            // region query.
            readRegionInt = Integer.valueOf(readRegionRet.substring(readRegionRet.indexOf("}") + 1)).intValue();
        } catch (NumberFormatException e) {
            return frequencyModeGetNotFixedFreq();
        }
        // Only a value of 3 is reported, as mode 4; any other value falls back to the region
        // query.
        if (readRegionInt == 3) {
            return readRegionInt + 1;
        }
        return frequencyModeGetNotFixedFreq();
    }

    @Override
    public int frequencyModeGetNotFixedFreq() {
        String readRegionRet = this.driver.getRegion();
        if ("-1000".equals(readRegionRet) || "-1020".equals(readRegionRet)) {
            return -1;
        }
        // A reply shorter than four characters cannot hold the byte read below, so -1 is returned.
        if (readRegionRet.length() < 4) {
            return -1;
        }
        // Characters 2 and 3 are read as one hex byte and mapped back to frequencyModeSet's modes;
        // for example, 08 gives mode 3. Code 22, which is sent for mode 4, is not listed here and
        // gives -1, so mode 4 is reported only through frequencyModeGet.
        switch (Integer.parseInt(readRegionRet.substring(2, 4), 16)) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 255:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public boolean startInventoryTag() {
        // Only a readMore result of 1020 counts as started; tags are then collected by polling
        // readTagFromBuffer.
        return 1020 == this.driver.readMore(0);
    }

    @Override
    public boolean stopInventory() {
        // The driver's stop result is not checked, so this always reports true.
        this.driver.stopRead();
        return true;
    }

    @Override
    public String[] readTagFromBuffer() {
        String bufData = this.driver.GetBufData();
        Log.e("cyd", "buf = " + bufData);
        // An empty buffer, the -1000 reply or a reply starting with Temp: carries no tag record
        // and gives null.
        if (TextUtils.isEmpty(bufData) || bufData.equals("-1000") || bufData.substring(0, 5).equals("Temp:")) {
            return null;
        }
        // The first hex byte sets the leading length in characters: the byte value divided by 8
        // with integer division, then times 4. For example, hex 30 is 48, 48 / 8 = 6, and 6 × 4 =
        // 24.
        int epcLen = (Integer.parseInt(bufData.substring(0, 2), 16) / 8) * 4;
        String[] datas = new String[3];
        // The first four characters are dropped before slicing.
        String substring = bufData.substring(4);
        // At least six characters must follow the leading epcLen ones, because the last six are
        // split off below; shorter records give null.
        if (epcLen > substring.length() - 6 || epcLen > substring.length()) {
            return null;
        }
        // Index 1 takes the first epcLen characters, index 0 the characters between them and the
        // last six, and index 2 the four characters before the final two. For example, with epcLen
        // 24 and 40 characters, index 1 is 0–23, index 0 is 24–33 and index 2 is 34–37.
        datas[0] = substring.substring(epcLen, substring.length() - 6);
        datas[1] = substring.substring(0, epcLen);
        Log.e("cyd", "buf.len = " + bufData.length() + " epc = " + datas[1] + "text =" + substring);
        datas[2] = substring.substring(substring.length() - 6, substring.length() - 2);
        return datas;
    }

    @Override
    public boolean filterSet(int membank, int addr, int length, String filterData, int flag) {
        return 1 == this.driver.Set_Filter_Data(membank, addr, length, filterData, flag);
    }

    @Override // com.uhf.base.UHFManager
    public boolean lockMen(String password, int memBank, int lockType, int LockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        // Lock, unlock, write and kill treat a driver result of 0 as success, unlike filterSet,
        // which needs 1.
        return this.driver.Lock_Tag_Data(password, memBank, lockType, LockTime, cardTid, cardTidByteLen, cardTidAddr) == 0;
    }

    @Override // com.uhf.base.UHFManager
    public boolean unlockMen(String password, int memBank, int lockType, int LockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        return this.driver.unLock_Tag_Data(password, memBank, lockType, LockTime, cardTid, cardTidByteLen, cardTidAddr) == 0;
    }

    @Override // com.uhf.base.UHFManager
    public boolean writeDataToEpc(String passwd, int writeAddr, int writeDataLen, String writeData) {
        // Uses the same driver call as writeTag with bank, address, length and data fixed at 0, 0,
        // 0 and "", a 1 next, and the caller's address, length and data in the last three
        // positions.
        return this.driver.Write_Data_Tag(passwd, 0, 0, 0, "", 1, writeAddr, writeDataLen, writeData) == 0;
    }

    @Override
    public boolean writeTag(String accessPasswd, int memBank, int addr, int dataLength, String writeData, int tidSize, int startTidAddr, int flag, String epcData) {
        return this.driver.Write_Data_Tag(accessPasswd, memBank, addr, dataLength, writeData, tidSize, startTidAddr, flag, epcData) == 0;
    }

    @Override
    public String readTag(String password, int memBank, int addr, int dataLength, String dataLengthReturned, int tidSize, int startTidAddr, int returnedAddr) {
        // Returns the driver's text unchanged, with no check for the -1000 or -1020 replies that
        // other readers filter.
        return this.driver.Read_Data_Tag(password, memBank, addr, dataLength, dataLengthReturned, tidSize, startTidAddr, returnedAddr);
    }

    @Override
    public boolean killTag(String password, int tidSize, int startTidAddr, int killLength, String killData) {
        return this.driver.Kill_Tag(password, tidSize, startTidAddr, killLength, killData) == 0;
    }

    @Override
    public String hardwareVerGet() {
        String readHwRet = this.driver.readUM7hwOnce();
        // The replies -1000 and -1020 become an empty string; any other reply is turned into
        // dotted decimal.
        return ("-1000".equals(readHwRet) || "-1020".equals(readHwRet)) ? "" : getDesignatedDecimalData(readHwRet);
    }

    @Override
    public String firmwareVerGet() {
        String readFwRet = this.driver.readUM7fwOnce();
        return ("-1000".equals(readFwRet) || "-1020".equals(readFwRet)) ? "" : getDesignatedDecimalData(readFwRet);
    }

    private String getDesignatedDecimalData(String hlData) {
        StringBuilder HWRET = new StringBuilder();
        int startIndex = 0;
        // The first six hex characters become three decimal numbers joined by dots, so 010A03
        // gives 1.10.3. Later characters are ignored, and a reply shorter than six characters
        // throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            int endIndex = startIndex + 2;
            HWRET.append(Integer.parseInt(hlData.substring(startIndex, endIndex), 16));
            HWRET.append(i < 2 ? "." : "");
            startIndex = endIndex;
        }
        return HWRET.toString();
    }

    @Override
    public boolean updateFirmware(String firmwarePath, String firmwareName) {
        return this.driver.Down_LoadFw(firmwarePath, firmwareName) == 1;
    }

    @Override
    public boolean slrInventoryModeSet(int mode) {
        return false;
    }

    @Override
    public int slrInventoryModelGet() {
        return -1;
    }

    @Override
    public boolean updateFirmwareRm(String firmwarePath, String firmwareName) {
        return false;
    }

    @Override
    public void getRFIDProtocolStandard() {
    }

    @Override
    public String getUHFModuleType() {
        return null;
    }

    @Override
    public boolean readTagModeSet(int freq, int mix, int readTime, int ensureCardTid) {
        return this.driver.Read_Tag_Mode_Set(freq, mix, readTime, ensureCardTid);
    }

    @Override
    public int readTagModeGet() {
        // The reply is parsed as a decimal integer, and a non-numeric reply throws
        // NumberFormatException.
        return Integer.valueOf(this.driver.Read_Tag_Mode_Get()).intValue();
    }

    @Override
    public boolean sessionModeSet(int mode) {
        // Only sessions 0 to 3 fit the two-bit field written below.
        if (mode < 0 || mode > 3) {
            return false;
        }
        // Ten slots are sent, but only the first eight are filled from the reply; the last two
        // stay 0.
        int[] gem2Parameters = new int[10];
        String getGem2ParaRet = this.driver.GetGen2Para();
        // Sixteen hex characters are needed for the eight bytes parsed below.
        if (getGem2ParaRet.length() < 16) {
            return false;
        }
        for (int i = 0; i < 8; i++) {
            gem2Parameters[i] = Integer.parseInt(getGem2ParaRet.substring(i * 2, (i + 1) * 2), 16);
        }
        // Masking with 207 (binary 11001111) clears bits 4 and 5 of byte 3, and the mode shifted
        // left by 4 fills them. For example, byte FF with mode 2 gives CF + 20 = EF.
        gem2Parameters[3] = gem2Parameters[3] & 207;
        gem2Parameters[3] = gem2Parameters[3] + (mode << 4);
        int setGen2ParaRet = this.driver.SetGen2Para(1, gem2Parameters);
        // A result of -1000 or 0 is failure; any other result counts as success.
        return (-1000 == setGen2ParaRet || setGen2ParaRet == 0) ? false : true;
    }

    @Override
    public int sessionModeGet() {
        String sessionModeRet = this.driver.GetGen2Para();
        if (sessionModeRet.equals("-1000") || sessionModeRet.equals("-1020")) {
            return -1;
        }
        // Character 6 is the high hex digit of byte 3, and its low two bits are the ones
        // sessionModeSet writes. For example, byte EF gives E = 14, and 14 & 3 = 2.
        return Integer.parseInt(sessionModeRet.substring(6, 7), 16) & 3;
    }

    @Override
    public boolean inventoryModelSet(int model, boolean isAutoNoreadTrigger) {
        return this.driver.Inventory_Model_Set(model, isAutoNoreadTrigger);
    }

    @Override
    public int inventoryModelGet() {
        int inventoryModelRet = this.driver.Inventory_Model_Get();
        // The codes -1000 and -1020 become -1; any other value is returned as the model.
        return (inventoryModelRet == -1000 || inventoryModelRet == -1020) ? -1 : inventoryModelRet;
    }

    public boolean write1KData(String accessPasswd, int memBank, int addr, int dataLength, String writeData, int tidSize, int startTidAddr, int flag, String epcData) {
        // Same driver call and success rule as writeTag, but not marked as an override.
        return this.driver.Write_Data_Tag(accessPasswd, memBank, addr, dataLength, writeData, tidSize, startTidAddr, flag, epcData) == 0;
    }

    @Override
    public boolean inventoryWaitTime_Set(int singleRoundCount, int quality, boolean isAutoNoreadTrigger) {
        return this.driver.ScanWaitTime_Set(singleRoundCount, quality, isAutoNoreadTrigger);
    }

    @Override
    public int[] inventoryWaitTime_Get() {
        String ScanWaitTime_Ret = this.driver.ScanWaitTime_Get();
        // A null reply is handled here as well as the two error texts.
        if (ScanWaitTime_Ret == null || "-1000".equals(ScanWaitTime_Ret) || "-1020".equals(ScanWaitTime_Ret)) {
            return null;
        }
        String Ret = ScanWaitTime_Ret.substring(2);
        // After the first two characters, two big-endian 16-bit values are read, four hex
        // characters each. For example, 012C00C8 gives 1×256+44 = 300 and 0×256+200 = 200.
        return new int[]{(Integer.parseInt(Ret.substring(0, 2), 16) * 256) + Integer.parseInt(Ret.substring(2, 4), 16), (Integer.parseInt(Ret.substring(4, 6), 16) * 256) + Integer.parseInt(Ret.substring(6, 8), 16)};
    }

    @Override
    public int frequenceRange_Set(int start, int freqHopMode, int[] freqArray, int cn) {
        // Returns the driver's result code as it is, not as a boolean.
        return this.driver.SetFreqTable(start, freqHopMode, freqArray);
    }

    @Override
    public int[] frequenceRange_Get() {
        String getFreqTableRet = this.driver.GetFreqTable();
        int start = getFreqTableRet.indexOf("=");
        int end = getFreqTableRet.indexOf("}");
        // Both = and } must appear in the reply, or null is returned.
        if (start < 0 || end < 0) {
            return null;
        }
        String freqList = getFreqTableRet.substring(end + 1);
        // The text from after = up to the character before } is compared with 0, and a match
        // returns null.
        if (getFreqTableRet.substring(start + 1, end - 1).equals("0")) {
            return null;
        }
        // The text after } is read as comma-separated decimal values; for example, 920,921 gives
        // [920, 921].
        String[] str = freqList.split(",");
        int[] freq = new int[str.length];
        for (int i = 0; i < freq.length; i++) {
            freq[i] = Integer.valueOf(str[i]).intValue();
        }
        return freq;
    }

    @Override
    public String getModuleTemp() {
        float temp = this.driver.Get_Temp();
        // The readings -1000 and -1020 give null; any other reading is returned as its decimal
        // text.
        if (temp == -1000.0f || temp == -1020.0f) {
            return null;
        }
        return String.valueOf(temp);
    }

    @Override
    public boolean openFan() {
        // Fan control is attempted only for device codes M118 and X118; any other code returns
        // false without writing to the IO line.
        if (!mKeyInfo.getDeviceCode().equals("M118") && !mKeyInfo.getDeviceCode().equals("X118")) {
            return false;
        }
        // IO value that switches the fan on
        for (int ioVla : new int[]{6}) {
            // Each listed IO value is written to the power-manager port in turn, and the first
            // failed write returns false.
            boolean flag = SerialPortControl.ioControl(mKeyInfo.getPowerManagerName(), (byte) ioVla);
            Log.e("cyd", "powerOn: ioVla = " + ioVla + " flag = " + flag);
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean closeFan() {
        // Same device check and write loop as openFan, using the other IO value.
        if (!mKeyInfo.getDeviceCode().equals("M118") && !mKeyInfo.getDeviceCode().equals("X118")) {
            return false;
        }
        // IO value that switches the fan off
        for (int ioVla : new int[]{5}) {
            boolean flag = SerialPortControl.ioControl(mKeyInfo.getPowerManagerName(), (byte) ioVla);
            Log.e("cyd", "powerOn: ioVla = " + ioVla + " flag = " + flag);
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getLibVer() {
        return "1.0";
    }

    @Override
    public boolean setPowerCompensationr(int minEdge, int maxEdge, int stepDiffValue, int stepLookupTime, int stepSize, int stepRespondMs) {
        return false;
    }

    @Override
    public int[] getPowerCompensationr() {
        return new int[0];
    }

    @Override
    public int getLossPower(int freq) {
        return 0;
    }
}
