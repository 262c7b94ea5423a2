/*
 * Reader contract: init reports readiness through a callback, tags arrive through ReadCallBack,
 * and release frees the device.
 */
package df.jky.pda.rfid.rfid;

import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;

public interface IRFID {

    void init(RFIDInitCallBack initCallBack);

    void readSingleTag(ReadCallBack readCallBack);

    boolean startReadBatchTag(ReadCallBack readCallBack);

    boolean stopInventory();

    boolean release();

}
