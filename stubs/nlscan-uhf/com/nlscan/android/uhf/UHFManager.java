// Stand-in for the vendor UHF SDK's UHFManager. The reader is a device and is not rebuilt: no
// reader service runs here, so each call reports NO_READER_ERR and no tag broadcast is sent.
package com.nlscan.android.uhf;

public class UHFManager {
    private static UHFManager instance;

    private UHFManager() {
    }

    public static synchronized UHFManager getInstance() {
        if (instance == null) {
            instance = new UHFManager();
        }
        return instance;
    }

    public UHFReader.READER_STATE powerOn() {
        return UHFReader.READER_STATE.NO_READER_ERR;
    }

    public UHFReader.READER_STATE powerOff() {
        return UHFReader.READER_STATE.NO_READER_ERR;
    }

    public UHFReader.READER_STATE startTagInventory() {
        return UHFReader.READER_STATE.NO_READER_ERR;
    }

    public UHFReader.READER_STATE stopTagInventory() {
        return UHFReader.READER_STATE.NO_READER_ERR;
    }
}
