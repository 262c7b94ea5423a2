// Stand-in for the support library's android.support.v4.app.FragmentActivity, which Glide 3 is built
// against (Glide.with has an overload for it): the androidx FragmentActivity under the old name. The
// app's screens are androidx activities, so Glide takes its plain-Activity path for them.
package android.support.v4.app;

public abstract class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
