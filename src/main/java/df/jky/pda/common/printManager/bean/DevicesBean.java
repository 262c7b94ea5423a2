/*
 * Carries a device's type and serial number; getName returns the serial number, so an IItemName
 * list shows each device by its sn.
 */
package df.jky.pda.common.printManager.bean;

import df.jky.pda.common.bean.IItemName;

public class DevicesBean implements IItemName {
    private String deviceType;
    private String sn;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String getName() {
        return sn;
    }
}
