// Stand-in for the vendor UHF SDK's UHFReader: holds the result codes of reader calls.
package com.nlscan.android.uhf;

public class UHFReader {
    private UHFReader() {
    }

    public enum READER_STATE {
        /** The call succeeded. */
        OK_ERR,
        /** No reader answered. */
        NO_READER_ERR
    }
}
