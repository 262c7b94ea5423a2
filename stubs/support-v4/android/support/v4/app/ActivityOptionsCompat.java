// Stand-in for the support library's android.support.v4.app.ActivityOptionsCompat, which
// arouter-api 1.5.2's Postcard.withOptionsCompat takes: wraps an androidx ActivityOptionsCompat.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat options;

    public ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options == null ? null : options.toBundle();
    }
}
