// Stand-in for the Bluetooth CPCL printer SDK's PrinterHelper. The printer is a device and is not
// rebuilt: no printer link can be opened here, so portOpenBT reports a time-out (-1) for a
// well-formed address and a format error (-2) otherwise, page commands go nowhere, and Print
// reports failure (-1) because nothing is connected.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class PrinterHelper {
    public static final String TEXT = "TEXT";
    public static final String BARCODE = "BARCODE";
    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";

    private static final int NOT_CONNECTED = -1;
    private static final int BAD_ADDRESS = -2;

    private PrinterHelper() {
    }

    /** Opens the Bluetooth link to the printer: 0 when opened, -1 time-out, -2 bad address. */
    public static int portOpenBT(Context context, String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return BAD_ADDRESS;
        }
        return NOT_CONNECTED;
    }

    public static boolean portClose() {
        return true;
    }

    /** Sends raw printer commands; there is no open link to send them on. */
    public static void WriteData(byte[] data) throws java.io.IOException {
        throw new java.io.IOException("Printer not connected");
    }

    /** Prints the page built so far: a count above 0 on success, -1 here (not connected). */
    public static int Print() {
        return NOT_CONNECTED;
    }

    public static void printAreaSize(String offset, String horizontal, String vertical, String height, String qty) {
    }

    public static void PageWidth(String width) {
    }

    public static void Align(String align) {
    }

    public static void SetMag(String width, String height) {
    }

    public static void SetSp(String spacing) {
    }

    public static void Text(String command, String font, String size, String x, String y, String data) {
    }

    public static void Line(String x0, String y0, String x1, String y1, String width) {
    }

    public static void Box(String x0, String y0, String x1, String y1, String width) {
    }

    public static void Barcode(String command, String type, String width, String ratio, String height, String x, String y, boolean undertext, String number, String size, String offset, String data) {
    }

    public static void PrintQR(String command, String x, String y, String m, String u, String data) {
    }

    public static void Form() {
    }
}
