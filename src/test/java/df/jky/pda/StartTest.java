/*
 * Starts the splash page against the local test server and follows it to the login page. The test
 * waits for the intent the splash page starts, checks that it names LoginActivity and that a
 * client SN was stored, then opens that intent. It then checks that the login fields are shown and
 * that the page renders to a PNG of over 1000 bytes.
 */
package df.jky.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.SplashActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import wms.server.WmsServer;

/** The program's start: the Application, then SplashActivity, then the login page (no stored token). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * A new server per test, started before and stopped after it.
     */
    private WmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashGetsClientSnThenOpensLoginWithItsFields() throws Exception {
        // The Application under test must be the app's own class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PdaApplication);
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent next = TestSupport.waitForNextActivity(splash.get());
            assertNotNull("splash opened nothing", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue("client SN stored from the server", DFCacheHelper.getClientSn().length() > 0);
            // The login page is built from the intent the splash page started, so it gets whatever
            // extras that intent carries.
            try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup()) {
                LoginActivity page = login.get();
                assertEquals(View.VISIBLE, page.getEtUserMember().getVisibility());
                assertTrue(page.getWindow().getDecorView().findViewById(R.id.et_username).isShown());
                assertTrue(page.getWindow().getDecorView().findViewById(R.id.et_password).isShown());
                assertTrue(TestSupport.screenshot(page, "login").length() > 1000);
            }
        }
    }
}
