/*
 * Opens a preview activity in another package through an explicit component, passing the operation
 * type, data and calling screen as string extras and expecting a result under requestCode.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class ToHikAppUtil {
    public static void toHik(Activity activity,String operationType,String data,String inActivity,int requestCode){
        ComponentName componentName = new ComponentName("com.camera.netsdk.jky", "com.camera.netsdk.jky.View.Activity.HikPreviewActivity");
        try {
            Intent intent = new Intent();
            intent.putExtra("OPERATION_TYPE", operationType);
            intent.putExtra("DATA_BEAN", data);
            intent.putExtra("IN_ACTIVITY", inActivity);
            intent.setComponent(componentName);
            // A failed launch, such as the target app being absent, is only printed; the caller
            // gets no result or signal.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
