/*
 * Callback reporting reader initialization success or failure as one boolean.
 */
package df.jky.pda.rfid.callback;

public interface RFIDInitCallBack {
    void onInitComplete(boolean state);
}
