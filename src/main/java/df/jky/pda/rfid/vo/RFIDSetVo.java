/*
 * Holds the RFID settings that RFIDCacheUtil stores as JSON. SliceUtil reads the start and end
 * positions from it to cut EPC strings.
 */
package df.jky.pda.rfid.vo;

import df.jky.pda.rfid.rfid.RFIDType;

public class RFIDSetVo {
    private boolean isOpen;         //是否开启RFID
    /**
     * Used by SliceUtil as a substring index; negative values are treated as 0.
     */
    private int startCount;          //起始位
    /**
     * Used by SliceUtil as an exclusive index clamped to the EPC length; a value not above the
     * start keeps the text to its end.
     */
    private int endCount;           //结束位
    /**
     * A new object starts false, but RFIDCacheUtil's fallback config sets it to true.
     */
    private boolean isBatchRead;     //是否是批量读取
    private boolean isDecode;        //是否解码
    private boolean lastRfiDone;
    private String deviceType;        //设备类型

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public int getEndCount() {
        return endCount;
    }

    public void setEndCount(int endCount) {
        this.endCount = endCount;
    }

    public boolean isBatchRead() {
        return isBatchRead;
    }

    public void setBatchRead(boolean batchRead) {
        isBatchRead = batchRead;
    }

    public boolean isDecode() {
        return isDecode;
    }

    public void setDecode(boolean decode) {
        isDecode = decode;
    }

    public boolean isLastRfiDone() {
        return lastRfiDone;
    }

    public void setLastRfiDone(boolean lastRfiDone) {
        this.lastRfiDone = lastRfiDone;
    }

    public String getDeviceType() {
        // A null type, as in a new object or JSON without this field, reads as the KANGLIDA type.
        if (deviceType == null) {
            return RFIDType.KANGLIDA.getType();
        }
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
