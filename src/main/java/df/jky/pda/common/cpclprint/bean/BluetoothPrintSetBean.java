/*
 * Plain holder for Bluetooth print settings: an on/off flag and four strings describing the chosen
 * device. No field is given an initial value, so open starts false and each string starts null
 * until it is set.
 */
package df.jky.pda.common.cpclprint.bean;

public class BluetoothPrintSetBean {

    /**
     * 是否开启蓝牙打印
     */
    private boolean open;
    /**
     * 保存连接的蓝牙设备物理地址
     */
    private String selectedBDAddress;

    /**
     * 保存连接的蓝牙设备名称
     */
    private String btDeviceName;

    /**
     * 蓝牙打印是否关联打印设备
     */
    private String printDevice;

    /**
     * 保存蓝牙设备名称后面的下划线即具体型号
     */
    private String deviceType;

    /**
     * Stays false until setOpen(true) is called.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getSelectedBDAddress() {
        return selectedBDAddress;
    }

    public void setSelectedBDAddress(String selectedBDAddress) {
        this.selectedBDAddress = selectedBDAddress;
    }

    public String getBtDeviceName() {
        return btDeviceName;
    }

    public void setBtDeviceName(String btDeviceName) {
        this.btDeviceName = btDeviceName;
    }

    public String getPrintDevice() {
        return printDevice;
    }

    /**
     * This value is stored as a String rather than a boolean, so callers must compare its text.
     */
    public void setPrintDevice(String printDevice) {
        this.printDevice = printDevice;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
