/*
 * Process-wide singleton list of live function Activities, driven by
 * FuncActivityLifecycleCallbacks in the same package.
 */
package df.jky.pda.label.func;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class FuncActivityManager {
    private static final FuncActivityManager S_MANAGER = new FuncActivityManager();
    /**
     * Holds strong references until destroy or the next resume; it is not synchronized, and
     * lifecycle callbacks arrive on the main thread.
     */
    private final List<Activity> mFuncActivities = new ArrayList<>();

    private FuncActivityManager() {
    }

    public static FuncActivityManager getInstance() {
        return S_MANAGER;
    }

    void addFuncActivity(Activity activity) {
        mFuncActivities.add(activity);
    }

    void removeFuncActivity(Activity activity) {
        mFuncActivities.remove(activity);
    }

    // Finishes every tracked Activity except the given one, which stays as the only tracked entry.
    void removeAllOthers(Activity activity) {
        for (Activity funcActivity : mFuncActivities) {
            if (funcActivity != activity) {
                // finish() only requests destruction, so the list is not modified during this
                // loop; the later removeFuncActivity finds nothing.
                funcActivity.finish();
            }
        }
        // Clearing and re-adding also covers a resumed Activity that was never added.
        mFuncActivities.clear();
        mFuncActivities.add(activity);
    }
}
