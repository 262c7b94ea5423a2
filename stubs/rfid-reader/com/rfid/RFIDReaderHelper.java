// Stand-in for the serial reader SDK's RFIDReaderHelper. The reader is a device and is not
// rebuilt: with no reader linked, inventory commands are refused and observers hear no tags.
package com.rfid;

import com.module.interaction.RXTXListener;
import com.rfid.rxobserver.RXObserver;

import java.util.ArrayList;
import java.util.List;

public class RFIDReaderHelper {
    private static RFIDReaderHelper defaultHelper;
    private final List<RXObserver> observers = new ArrayList<>();
    private RXTXListener rxtxListener;

    private RFIDReaderHelper() {
    }

    public static synchronized RFIDReaderHelper getDefaultHelper() {
        if (defaultHelper == null) {
            defaultHelper = new RFIDReaderHelper();
        }
        return defaultHelper;
    }

    public void setRXTXListener(RXTXListener listener) {
        this.rxtxListener = listener;
    }

    public void registerObserver(RXObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(RXObserver observer) {
        observers.remove(observer);
    }

    /** Starts the receive loop; there is no link to read from. */
    public void startWith() {
    }

    /** Sends a real-time inventory command; -1, as no reader is linked. */
    public int realTimeInventory(byte readId, byte repeat) {
        return -1;
    }
}
