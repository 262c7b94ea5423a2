// Stand-in for the UART UHF SDK's RFIDWithUHFUART. The reader is a device and is not rebuilt:
// there is no UART module here, so init fails, inventory does not start and no tag is read.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;

public class RFIDWithUHFUART {
    private static RFIDWithUHFUART instance;

    private RFIDWithUHFUART() {
    }

    public static synchronized RFIDWithUHFUART getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHFUART();
        }
        return instance;
    }

    /** Opens the module; false, as there is none. */
    public boolean init() {
        return false;
    }

    /** Frees the module; nothing is held, so this succeeds. */
    public boolean free() {
        return true;
    }

    /** One blocking read; no tag answers. */
    public UHFTAGInfo inventorySingleTag() {
        return null;
    }

    /** Starts continuous inventory; false, as there is no module. */
    public boolean startInventoryTag() {
        return false;
    }

    public boolean stopInventory() {
        return true;
    }

    /** The next buffered tag; the buffer stays empty. */
    public UHFTAGInfo readTagFromBuffer() {
        return null;
    }
}
