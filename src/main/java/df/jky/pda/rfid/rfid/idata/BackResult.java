/*
 * Receives result strings, an inventory rate and key presses.
 */
package df.jky.pda.rfid.rfid.idata;

//接收结果
public interface BackResult extends OnKeyDownListener {
    void postResult(String... results);

    void postInventoryRate(long rate);
}
