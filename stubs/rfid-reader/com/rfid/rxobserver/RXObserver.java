// Stand-in for the serial reader SDK's RXObserver: receives the reader's inventory results.
package com.rfid.rxobserver;

import com.rfid.rxobserver.bean.RXInventoryTag;

public abstract class RXObserver {
    /** One tag seen during an inventory round. */
    protected void onInventoryTag(RXInventoryTag tag) {
    }

    /** An inventory round ended. */
    protected void onInventoryTagEnd(RXInventoryTag.RXInventoryTagEnd endTag) {
    }
}
