/*
 * Print route settings in which only the device bean can change. printByPc is fixed at true and
 * printByTm at false, and neither has a setter.
 */
package df.jky.pda.common.bean.print;

import df.jky.pda.common.printManager.bean.DevicesBean;

public class PrintTypeSetBean {
    private final boolean printByTm = false;

    public DevicesBean getDevicesBean() {
        return devicesBean;
    }

    public void setDevicesBean(DevicesBean devicesBean) {
        this.devicesBean = devicesBean;
    }

    private DevicesBean devicesBean;
    private final boolean printByPc = true;

    public boolean isPrintByPc() {
        return printByPc;
    }

    public boolean isPrintByTm() {
        return printByTm;
    }
}
