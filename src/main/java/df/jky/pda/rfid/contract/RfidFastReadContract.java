/*
 * Launches the RFID reading screen with no input and returns the list of tag strings it sends
 * back.
 */
package df.jky.pda.rfid.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import df.jky.pda.rfid.RFIDActivity;

import java.util.List;

public class RfidFastReadContract extends ActivityResultContract<Void, List<String>> {

    @Override
    public Intent createIntent(Context context, Void input) {
        return new Intent(context, RFIDActivity.class);
    }

    @Override
    public List<String> parseResult(int resultCode, Intent intent) {
        // Gives null when the result is not OK, there is no intent, or the intent has no list
        // under this key.
        return resultCode != Activity.RESULT_OK || intent == null ? null : intent.getStringArrayListExtra("RFID_LIST");
    }
}
