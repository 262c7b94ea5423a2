/*
 * Receives a key code together with its key event.
 */
package df.jky.pda.rfid.rfid.idata;

import android.view.KeyEvent;

public interface OnKeyDownListener {
    void onKeyDown(int keycode, KeyEvent keyEvent);
}
