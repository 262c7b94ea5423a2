// Stand-in for the UM reader driver SDK's Driver interface: the serial-port commands of the module.
// Failures are reported as -1000 (or "-1000").
package cn.com.example.rfid.driver;

public interface Driver {
    int initRFID(String devName, int baudrate);

    int Close_Com();

    String GetTxPower();

    int SetTxPower(int readPower, int writePower, int antenna, int save);

    int SetRegion(int region);

    String GetFreqTable();

    String getRegion();

    int readMore(int mode);

    int stopRead();

    String GetBufData();

    int Set_Filter_Data(int membank, int addr, int length, String filterData, int flag);

    int Lock_Tag_Data(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr);

    int unLock_Tag_Data(String password, int memBank, int lockType, int lockTime, String cardTid, int cardTidByteLen, int cardTidAddr);

    int Write_Data_Tag(String password, int memBank, int addr, int dataLength, String writeData, int tidSize, int startTidAddr, int flag, String epcData);

    String Read_Data_Tag(String password, int memBank, int addr, int dataLength, String dataLengthReturned, int tidSize, int startTidAddr, int returnedAddr);

    int Kill_Tag(String password, int tidSize, int startTidAddr, int killLength, String killData);

    String readUM7hwOnce();

    String readUM7fwOnce();

    int Down_LoadFw(String firmwarePath, String firmwareName);

    boolean Read_Tag_Mode_Set(int freq, int mix, int readTime, int ensureCardTid);

    String Read_Tag_Mode_Get();

    String GetGen2Para();

    int SetGen2Para(int save, int[] parameters);

    boolean Inventory_Model_Set(int model, boolean isAutoNoreadTrigger);

    int Inventory_Model_Get();

    boolean ScanWaitTime_Set(int singleRoundCount, int quality, boolean isAutoNoreadTrigger);

    String ScanWaitTime_Get();

    int SetFreqTable(int start, int freqHopMode, int[] freqArray);

    float Get_Temp();
}
