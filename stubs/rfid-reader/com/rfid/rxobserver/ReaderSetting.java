// Stand-in for the serial reader SDK's ReaderSetting: the reader's settings, starting with its
// bus address (0xFF addresses any reader).
package com.rfid.rxobserver;

public class ReaderSetting {
    public byte btReadId = (byte) 0xFF;

    private ReaderSetting() {
    }

    public static ReaderSetting newInstance() {
        return new ReaderSetting();
    }
}
