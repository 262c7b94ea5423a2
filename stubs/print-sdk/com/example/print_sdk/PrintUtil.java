// Stand-in for the built-in printer SDK's PrintUtil. The printer is a device and is not rebuilt:
// this machine has no built-in printer, so every print call fails with "printer not connected".
package com.example.print_sdk;

import android.content.Context;

import com.example.print_sdk.enums.ALIGN_MODE;

import java.io.IOException;

public class PrintUtil {
    public PrintUtil(Context context) {
    }

    private static IOException notConnected() {
        return new IOException("Printer not connected");
    }

    public void printAlignment(ALIGN_MODE mode) throws IOException {
        throw notConnected();
    }

    public void printTextBold(boolean bold) throws IOException {
        throw notConnected();
    }

    public void printText(String text) throws IOException {
        throw notConnected();
    }

    public void printBarcode(String data, int height, int width) throws IOException {
        throw notConnected();
    }

    public void printQR2(int width, int height, int offset, ALIGN_MODE mode, String data) throws IOException {
        throw notConnected();
    }

    public void printLine(int lines) throws IOException {
        throw notConnected();
    }

    public void printGoToNextMark() throws IOException {
        throw notConnected();
    }
}
