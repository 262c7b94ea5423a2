// Stand-in for the serial reader SDK's RXInventoryTag: one tag seen in an inventory round, and
// the end-of-round record.
package com.rfid.rxobserver.bean;

public class RXInventoryTag {
    /** The EPC as hex bytes separated by spaces. */
    public String strEPC;

    public static class RXInventoryTagEnd {
    }
}
