/*
 * Callback that receives each tag record produced by a read.
 */
package df.jky.pda.rfid.callback;

import df.jky.pda.rfid.bean.JkyTagInfo;

public interface ReadCallBack {
    void onRead(JkyTagInfo tagInfo);
}
