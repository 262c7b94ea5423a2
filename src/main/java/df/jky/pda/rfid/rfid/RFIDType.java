/*
 * Supported reader types. Each has a display name for IItemName and a type string that RFIDFactory
 * compares with the stored config.
 */
package df.jky.pda.rfid.rfid;

import df.jky.pda.common.bean.IItemName;

/**
 * RFID设备类型
 *
 */
public enum RFIDType implements IItemName {
    KANGLIDA("康利达", "KANGLIDA"),
    /**
     * Shares the KANGLIDA type string, so both constants map to the same driver.
     */
    CHAINWAY_C72("CHAINWAY C72", "KANGLIDA"),
    UROVO_DT50("Urovo DT50", "Urovo DT50"),
    NLS("新大陆", "NLS"),
    IDATA_UM("IData_UM", "IData_UM"),
    IDATA_SLR("IData_SLR", "IData_SLR");

    private final String name;
    private final String type;

    RFIDType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }


    public String getType() {
        return type;
    }

}
