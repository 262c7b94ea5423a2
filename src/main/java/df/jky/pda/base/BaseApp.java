/*
 * Application subclass whose onCreate only runs the framework's startup, adding nothing.
 */
package df.jky.pda.base;

import android.app.Application;

public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
