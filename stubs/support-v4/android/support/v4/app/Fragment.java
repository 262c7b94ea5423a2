// Stand-in for the support library's android.support.v4.app.Fragment, which arouter-api 1.5.2 is
// built against (it hands a routed fragment its arguments): the androidx Fragment under the old name.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
