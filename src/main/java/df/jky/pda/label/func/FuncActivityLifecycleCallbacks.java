/*
 * Lifecycle listener that tracks Activities annotated with FuncActivity in FuncActivityManager and
 * ignores all others. Such an Activity is added on create, becomes the only tracked one on resume
 * while the rest are finished, and is removed on destroy.
 */
package df.jky.pda.label.func;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class FuncActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        if (isFuncActivity(activity)) {
            FuncActivityManager.getInstance().addFuncActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isFuncActivity(activity)) {
            // Cleanup runs on resume, not on create, so returning to an older function page also
            // finishes newer ones.
            FuncActivityManager.getInstance().removeAllOthers(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isFuncActivity(activity)) {
            // If removeAllOthers already cleared this Activity, the removal finds nothing and
            // changes nothing.
            FuncActivityManager.getInstance().removeFuncActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    private boolean isFuncActivity(Activity activity) {
        return activity.getClass().getAnnotation(FuncActivity.class) != null;
    }
}
