// Stand-in for the UM reader driver SDK's RfidDriver. The reader is a device and is not rebuilt:
// no module answers on any port here, so every command fails with the driver's failure code
// (-1000, "-1000", false), and the tag buffer stays empty.
package cn.com.example.rfid.driver;

public class RfidDriver implements Driver {
    private static final int FAIL = -1000;

    @Override
    public int initRFID(String devName, int baudrate) {
        return FAIL;
    }

    @Override
    public int Close_Com() {
        return FAIL;
    }

    @Override
    public String GetTxPower() {
        return String.valueOf(FAIL);
    }

    @Override
    public int SetTxPower(int readPower, int writePower, int antenna, int save) {
        return FAIL;
    }

    @Override
    public int SetRegion(int region) {
        return FAIL;
    }

    @Override
    public String GetFreqTable() {
        return String.valueOf(FAIL);
    }

    @Override
    public String getRegion() {
        return String.valueOf(FAIL);
    }

    @Override
    public int readMore(int mode) {
        return FAIL;
    }

    @Override
    public int stopRead() {
        return FAIL;
    }

    @Override
    public String GetBufData() {
        return String.valueOf(FAIL);
    }

    @Override
    public int Set_Filter_Data(int membank, int addr, int length, String filterData, int flag) {
        return FAIL;
    }

    @Override
    public int Lock_Tag_Data(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        return FAIL;
    }

    @Override
    public int unLock_Tag_Data(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr) {
        return FAIL;
    }

    @Override
    public int Write_Data_Tag(String password, int memBank, int addr, int dataLength, String writeData, int tidSize, int startTidAddr, int flag, String epcData) {
        return FAIL;
    }

    @Override
    public String Read_Data_Tag(String password, int memBank, int addr, int dataLength, String dataLengthReturned, int tidSize, int startTidAddr, int returnedAddr) {
        return String.valueOf(FAIL);
    }

    @Override
    public int Kill_Tag(String password, int tidSize, int startTidAddr, int killLength, String killData) {
        return FAIL;
    }

    @Override
    public String readUM7hwOnce() {
        return String.valueOf(FAIL);
    }

    @Override
    public String readUM7fwOnce() {
        return String.valueOf(FAIL);
    }

    @Override
    public int Down_LoadFw(String firmwarePath, String firmwareName) {
        return FAIL;
    }

    @Override
    public boolean Read_Tag_Mode_Set(int freq, int mix, int readTime, int ensureCardTid) {
        return false;
    }

    @Override
    public String Read_Tag_Mode_Get() {
        return String.valueOf(FAIL);
    }

    @Override
    public String GetGen2Para() {
        return String.valueOf(FAIL);
    }

    @Override
    public int SetGen2Para(int save, int[] parameters) {
        return FAIL;
    }

    @Override
    public boolean Inventory_Model_Set(int model, boolean isAutoNoreadTrigger) {
        return false;
    }

    @Override
    public int Inventory_Model_Get() {
        return FAIL;
    }

    @Override
    public boolean ScanWaitTime_Set(int singleRoundCount, int quality, boolean isAutoNoreadTrigger) {
        return false;
    }

    @Override
    public String ScanWaitTime_Get() {
        return String.valueOf(FAIL);
    }

    @Override
    public int SetFreqTable(int start, int freqHopMode, int[] freqArray) {
        return FAIL;
    }

    @Override
    public float Get_Temp() {
        return FAIL;
    }
}
