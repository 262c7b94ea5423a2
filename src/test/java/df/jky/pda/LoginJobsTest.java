/*
 * Robolectric tests drive the app's login-side pages (splash, login, forgot password, host setup,
 * device authorization, privacy document) and the token-refresh paths against a WmsServer started
 * before each test and stopped after it. Each test first seeds DFCacheHelper (authorization flag,
 * stored login, member, store, host), then builds activities with ActivityController inside
 * try-with-resources, so every page is torn down when its block ends. Results are checked in two
 * places: on screen (the next started Intent, the latest toast or dialog) and in the server's
 * tables (sessions, codes, clients). Server replies arrive asynchronously, so outcomes are awaited
 * with TestSupport.waitFor or waitForNextActivity rather than read right after a click. The
 * helpers logIn, code and hasRow are shared by most tests.
 */
package df.jky.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.activity.ForgotPwdActivity;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.PdaAuthorizeActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.activity.SetHostIpActivity;
import df.jky.pda.activity.SplashActivity;
import df.jky.pda.activity.WebViewActivity;
import df.jky.pda.auth.service.RefreshTokenService;
import df.jky.pda.bean.UserListBean;
import df.jky.pda.bean.UserListCache;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.util.HostUtil;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** The login-side jobs of the app shell, each started from the page the user is on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Member name typed into every login here; the two store tests compare it with the member name
     * already held in DFCacheHelper.
     */
    private static final String MEMBER = "demomember";
    /**
     * A new server for each test; code and hasRow lock on this object while they copy its tables.
     */
    private WmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server started in setUp is always
        // stopped.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void passwordLoginFromSplashOpensStoreSelection() throws Exception {
        // With the authorization flag set, a good login goes on to store selection; the
        // unauthorized-device test below leaves it unset and lands on PdaAuthorizeActivity
        // instead.
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = loginPageFromSplash()) {
            // logIn returns null when no page was started within the wait, so the toast text goes
            // into the failure message to show why.
            Intent opened = logIn(login.get(), MEMBER, "admin", "admin123");
            assertNotNull("login opened nothing: " + ShadowToast.getTextOfLatestToast(), opened);
            assertEquals(SelectStoreActivity.class.getName(), opened.getComponent().getClassName());
            // The stored token must match an access_token row in the server's sessions table,
            // which shows it came from this login and not from earlier cache state.
            assertTrue("token of a server session stored", hasRow("sessions", "access_token", DFCacheHelper.getToken()));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // A refused login opens no page, and the server's message only reaches the toast
            // later, hence the waitFor on the next line.
            assertNull(logIn(login.get(), MEMBER, "admin", "nope999"));
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), TestSupport.waitFor(() -> toastHas("wrong user name or password")));
            // No token is stored on refusal; the cache reports the empty string.
            assertEquals("", DFCacheHelper.getToken());
        }
    }

    @Test
    public void unauthorizedDeviceIsRefusedAndSentToAuthorization() throws Exception {
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // The authorization flag is left unset here, so the same good credentials lead to the
            // authorization page plus a toast asking to authorize the device.
            Intent opened = logIn(login.get(), MEMBER, "admin", "admin123");
            assertNotNull("no page opened", opened);
            assertEquals(PdaAuthorizeActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(toastHas(login.get().getString(R.string.app_authorize_pda)));
            // On the authorization page the user asks again: the licence server refuses, and says so.
            try (ActivityController<PdaAuthorizeActivity> auth = Robolectric.buildActivity(PdaAuthorizeActivity.class, opened).setup()) {
                assertEquals(MEMBER, text(auth.get(), R.id.et_member));
                auth.get().findViewById(R.id.bt_authorization).performClick();
                assertTrue(TestSupport.waitFor(() -> toastHas("not authorized")));
                assertFalse(auth.get().isFinishing());
            }
            // A refused authorization request leaves the stored flag false.
            assertFalse(DFCacheHelper.getIsAuthorization());
        }
    }

    @Test
    public void smsCodeLoginForATwoStepUser() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // The picker user needs a second step, so the password login opens no page and shows
            // the SMS dialog instead.
            assertNull(logIn(login.get(), MEMBER, "picker", "picker123"));
            assertTrue("SMS dialog shown", TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Asking for a code makes the server store it under the key "sms:20002"; the test
            // reads it from there because nothing is actually sent.
            dialog.findViewById(R.id.btn_get_sms).performClick();
            // the code is stored and the dialog says where it went
            assertTrue("code sent", TestSupport.waitFor(() -> code("sms:20002") != null && ((TextView) dialog
                    .findViewById(R.id.tv_title_hint)).getText().toString().startsWith(login.get().getString(R.string.app_send_prompt))));
            ((EditText) dialog.findViewById(R.id.edt_goods_barcode)).setText(code("sms:20002"));
            // Submitting the code read from the server table completes the login, which then opens
            // store selection like a password login.
            dialog.findViewById(R.id.tv_submit).performClick();
            Intent opened = TestSupport.waitForNextActivity(login.get());
            assertNotNull("SMS login opened nothing: " + ShadowToast.getTextOfLatestToast(), opened);
            assertEquals(SelectStoreActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        Intent forgot;
        // Starts from splash so the login page carries the extras splash gives it.
        try (ActivityController<LoginActivity> login = loginPageFromSplash()) {
            type(login.get(), R.id.et_user_member, MEMBER);
            type(login.get(), R.id.et_username, "admin");
            // Member and user are typed before the tap, and the forgot-password page below is
            // built from the Intent this tap starts, so whatever that Intent carries reaches it.
            login.get().findViewById(R.id.tv_forget_pwd).performClick();
            forgot = TestSupport.waitForNextActivity(login.get());
            assertEquals(ForgotPwdActivity.class.getName(), forgot.getComponent().getClassName());
        }
        try (ActivityController<ForgotPwdActivity> page = Robolectric.buildActivity(ForgotPwdActivity.class, forgot).setup()) {
            ForgotPwdActivity a = page.get();
            // The picture code is stored under "img:" followed by the device serial number, which
            // lets the test look it up and type it.
            String img = "img:" + DeviceUtil.getSerialNo();
            assertTrue("picture code fetched", TestSupport.waitFor(() -> code(img) != null));
            type(a, R.id.et_pic_code, code(img));
            // The SMS request is made only after the picture code is filled in; the code then
            // lands under "sms:20001".
            a.findViewById(R.id.tv_get_sms).performClick();
            // the code is stored and the page says where it went
            assertTrue("SMS code sent", TestSupport.waitFor(() -> code("sms:20001") != null
                    && a.findViewById(R.id.tv_send_prompt).getVisibility() == View.VISIBLE));
            type(a, R.id.et_sms_code, code("sms:20001"));
            a.findViewById(R.id.btn_next).performClick();
            // The new-password section becomes visible only after the server accepts both codes.
            assertTrue("codes accepted", TestSupport.waitFor(() -> a.findViewById(R.id.layout_set_pwd).getVisibility() == View.VISIBLE));
            type(a, R.id.et_new_pwd, "newpass123");
            type(a, R.id.et_new_pwd_two, "newpass123");
            a.findViewById(R.id.btn_submit).performClick();
            // Storing the new password closes the page, so finishing is the signal that the server
            // took it.
            assertTrue("page closes once stored", TestSupport.waitFor(a::isFinishing));
        }
        // A fresh login with the new password proves the server changed it; the old one is not
        // tried.
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            Intent opened = logIn(login.get(), MEMBER, "admin", "newpass123");
            assertNotNull("new password refused: " + ShadowToast.getTextOfLatestToast(), opened);
        }
    }

    @Test
    public void setHostIpPointsTheAppAtTheServer() throws Exception {
        // Points the cache and HostUtil at a different host first, so the checks after the host
        // page show that the page itself changed both.
        DFCacheHelper.setCurHost("http://127.0.0.1:1");
        HostUtil.setHostUrl();
        Intent setNet;
        try (ActivityController<PdaAuthorizeActivity> auth = Robolectric.buildActivity(PdaAuthorizeActivity.class).setup()) {
            auth.get().findViewById(R.id.btn_set_net).performClick();
            // Tapping the button starts the host page at once, so no wait is needed before reading
            // the next started activity.
            setNet = shadowOf(auth.get()).getNextStartedActivity();
            assertEquals(SetHostIpActivity.class.getName(), setNet.getComponent().getClassName());
        }
        try (ActivityController<SetHostIpActivity> page = Robolectric.buildActivity(SetHostIpActivity.class, setNet).setup()) {
            // The full URL with its scheme is entered here, as the box is used without IP access
            // ticked.
            type(page.get(), R.id.et_host_ip, server.getUrl());
            page.get().findViewById(R.id.btn_set_host_ip).performClick();
            assertTrue(page.get().isFinishing());
        }
        assertEquals(server.getUrl(), DFCacheHelper.getCurHost());
        assertTrue(HostUtil.host(), HostUtil.host().startsWith(server.getUrl()));
        // The next start asks the chosen host for a client SN.
        int clients = server.table("clients").size();
        // The client count is taken before splash starts, so the assertion after it measures
        // exactly one new registration on the chosen host.
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            assertNotNull(TestSupport.waitForNextActivity(splash.get()));
        }
        assertEquals(clients + 1, server.table("clients").size());
        // The client SN splash stores is the one the server created, and it begins with "sn-".
        assertTrue(DFCacheHelper.getClientSn().startsWith("sn-"));
    }

    @Test
    public void privacyPolicyLinkOpensTheDocument() throws Exception {
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            TextView agreement = login.get().findViewById(R.id.protocolText);
            Spanned text = (Spanned) agreement.getText();
            // Finds where the privacy-agreement phrase starts in the agreement text; the
            // ClickableSpan over that first character is invoked directly.
            int at = text.toString().indexOf(login.get().getString(R.string.app_privacy_agreement));
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreement);
            Intent doc = shadowOf(login.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), doc.getComponent().getClassName());
            try (ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, doc).setup()) {
                WebView web = page.get().findViewById(R.id.webView);
                // The document page loads a URL carrying a docId query parameter.
                assertTrue(shadowOf(web).getLastLoadedUrl().contains("docId="));
            }
        }
    }

    @Test
    public void reLoginCodeOneRefreshesTheToken() throws Exception {
        // Stores a logged-in session with store 40001, whose access token "demo-access-token" the
        // wait below must see replaced.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setMemberName(MEMBER);
        DFCacheHelper.setUserId("20001");
        DFCacheHelper.setLoginPwd("admin123");
        DFCacheHelper.setClientSn("demo-client-sn");
        // AuthManager drops refreshes within 3 s of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Code 1 asks for a token refresh using the member, user id, password and client SN stored
        // just above.
        EventBus.getDefault().post(new ReLoginBean("expired", 1));
        assertTrue("new token stored", TestSupport.waitFor(() -> !"demo-access-token".equals(DFCacheHelper.getToken())
                && !DFCacheHelper.getToken().isEmpty()));
        assertTrue(hasRow("sessions", "access_token", DFCacheHelper.getToken()));
    }

    @Test
    public void reLoginCodeTwoRoutesToTheLoginPage() throws Exception {
        TestSupport.storeLogin("40001");
        // Code 2 signs the user out and routes to the login page instead of refreshing.
        EventBus.getDefault().post(new ReLoginBean("signed out", 2));
        // Advances the main looper clock by 1.1 s so any delayed step posted there has run before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The route passes ARouter's interceptors on a pool thread, then starts the page on the main thread.
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda hand the found Intent back out, as a lambda can only
        // capture effectively final locals.
        assertTrue("/app/login opened nothing", TestSupport.waitFor(() ->
                (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void splashWithTokenButNoStoreOpensStoreSelection() throws Exception {
        // A token with no store: splash must send the user to pick one.
        TestSupport.storeLogin(null);
        assertEquals(SelectStoreActivity.class.getName(), splashDestination());
    }

    @Test
    public void splashWithTokenAndStoreOpensMainMenu() throws Exception {
        // A token with store 40001 lets splash skip straight to the main menu.
        TestSupport.storeLogin("40001");
        assertEquals(MainActivity.class.getName(), splashDestination());
    }

    @Test
    public void unknownUserShowsTheServersMessage() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // An unknown user opens no page; the server's message names the user, so the toast
            // must contain "unknown user ghost".
            assertNull(logIn(login.get(), MEMBER, "ghost", "admin123"));
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), TestSupport.waitFor(() -> toastHas("unknown user ghost")));
        }
    }

    @Test
    public void loginWithoutTheAgreementTickedSendsNothing() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            type(a, R.id.et_user_member, MEMBER);
            type(a, R.id.et_username, "admin");
            type(a, R.id.et_password, "admin123");
            // The agreement box is never ticked in this test, so the tap only shows a toast and no
            // request is made.
            a.findViewById(R.id.bt_login).performClick();
            // Runs the main looper so the toast posted by the click is shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(toastHas(a.getString(R.string.app_valid_user_and_privacy_agreement)));
            assertNull(TestSupport.waitForNextActivity(a));
        }
    }

    @Test
    public void loginOfAnotherMemberDropsTheStoredStore() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        // The cached member differs from the one logging in, so the stored store 40001 is dropped
        // and store selection opens.
        DFCacheHelper.setMemberName("othermember");
        DFCacheHelper.setStore("40001");
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            Intent opened = logIn(login.get(), MEMBER, "admin", "admin123");
            assertEquals(SelectStoreActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void loginOfTheSameMemberKeepsTheStoreAndOpensMainMenu() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        // The same member as the one logging in keeps store 40001, so login goes straight to the
        // main menu.
        DFCacheHelper.setMemberName(MEMBER);
        DFCacheHelper.setStore("40001");
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            Intent opened = logIn(login.get(), MEMBER, "admin", "admin123");
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void rememberedPasswordFillsTheNextLoginPage() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // Ticks remember-password before logging in; the second page below must then come up
            // already filled in.
            login.get().findViewById(R.id.cb_rem_pw).performClick();
            assertNotNull(logIn(login.get(), MEMBER, "admin", "admin123"));
        }
        try (ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup()) {
            assertEquals(MEMBER, text(again.get(), R.id.et_user_member));
            assertEquals("admin", text(again.get(), R.id.et_username));
            assertEquals("admin123", text(again.get(), R.id.et_password));
        }
    }

    @Test
    public void refreshTokenServiceRefreshesAndArmsTheNextAlarm() throws Exception {
        TestSupport.storeLogin("40001");
        DFCacheHelper.setRefreshToken("demo-refresh-token");
        DFCacheHelper.setUserId("20001");
        // Creates the service and delivers one start command with flags 0 and start id 1, which
        // triggers a refresh with the stored refresh token and user id.
        Robolectric.buildService(RefreshTokenService.class).create().startCommand(0, 1);
        assertTrue("refreshed token stored", TestSupport.waitFor(() -> !"demo-access-token".equals(DFCacheHelper.getToken())));
        assertTrue(hasRow("sessions", "access_token", DFCacheHelper.getToken()));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // After refreshing, the service schedules the next refresh on AlarmManager; any scheduled
        // alarm counts.
        assertNotNull("next refresh armed", shadowOf(alarms).getNextScheduledAlarm());
    }

    // ------------------------------------------------------------------ helpers

    /** Types member, user and password, ticks the agreement and taps Log in; the page it opens, or null. */
    private static Intent logIn(LoginActivity a, String member, String user, String pwd) throws InterruptedException {
        type(a, R.id.et_user_member, member);
        type(a, R.id.et_username, user);
        type(a, R.id.et_password, pwd);
        // performClick toggles the box, so it is clicked only when unticked; a second click would
        // untick it.
        if (!((CheckBox) a.findViewById(R.id.protocolCb)).isChecked()) {
            a.findViewById(R.id.protocolCb).performClick();
        }
        // Fails here, with a clear cause, if the filled-in fields left the button disabled.
        assertTrue(a.findViewById(R.id.bt_login).isEnabled());
        a.findViewById(R.id.bt_login).performClick();
        // Null when the login page starts nothing within the wait, e.g. on refusal or when a
        // dialog is shown instead.
        return TestSupport.waitForNextActivity(a);
    }

    /** The app's start with no stored login: Splash, then the login page it opens. */
    private static ActivityController<LoginActivity> loginPageFromSplash() throws InterruptedException {
        // The splash controller is closed as the try block ends, so only the login page built from
        // splash's Intent is left open and returned.
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent next = TestSupport.waitForNextActivity(splash.get());
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            return Robolectric.buildActivity(LoginActivity.class, next).setup();
        }
    }

    private String splashDestination() throws InterruptedException {
        // Every splash-destination test starts with this client SN in the cache.
        DFCacheHelper.setClientSn("demo-client-sn");
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // Throws NullPointerException if splash opens nothing, which fails the calling test.
            return TestSupport.waitForNextActivity(splash.get()).getComponent().getClassName();
        }
    }

    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // Focus moves to the field before the text is set, as it would when a user types.
        e.requestFocus();
        e.setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the most recent toast; false when no toast has been shown yet.
     */
    private static boolean toastHas(String part) {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t != null && t.toString().contains(part);
    }


    /** The code the server sent under key (an SMS or a picture code), or null. */
    private String code(String key) {
        JsonArray rows;
        // The table is copied while holding the server's lock, so the loop below walks a snapshot
        // rather than rows that may change as the server stores new codes.
        synchronized (server) {
            rows = server.table("codes").deepCopy();
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            // Returns the first row with the key; with repeated keys, the earliest stored code
            // wins.
            if (key.equals(row.get("key").getAsString())) {
                return row.get("code").getAsString();
            }
        }
        // Null until the server has stored a code under the key, which is why callers poll with
        // waitFor.
        return null;
    }

    private boolean hasRow(String table, String field, String value) {
        JsonArray rows;
        synchronized (server) {
            rows = server.table(table).deepCopy();
        }
        for (JsonElement e : rows) {
            // Any row whose field equals the value counts; the table is walked in full before
            // false is returned.
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void goKeyWithoutTheAgreementTickedSendsNothing() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            type(a, R.id.et_user_member, MEMBER);
            type(a, R.id.et_username, "admin");
            type(a, R.id.et_password, "admin123");
            ((EditText) a.findViewById(R.id.et_password)).onEditorAction(EditorInfo.IME_ACTION_GO);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(toastHas(a.getString(R.string.app_valid_user_and_privacy_agreement)));
            assertNull(TestSupport.waitForNextActivity(a));
        }
    }

    @Test
    public void loginWithoutRememberPasswordKeepsNoPassword() throws Exception {
        DFCacheHelper.setIsAuthorization(true);
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            assertFalse(((CheckBox) login.get().findViewById(R.id.cb_rem_pw)).isChecked());
            assertNotNull(logIn(login.get(), MEMBER, "admin", "admin123"));
        }
        // The member just logged in is the first entry of the cached user list.
        UserListBean member = UserListCache.getUserList().get(0);
        assertEquals(MEMBER, member.getMember());
        assertEquals("admin", member.getUserList().get(0).getUserName());
        // Without remember-password, the user name is still kept but the stored password is the
        // empty string.
        assertEquals("", member.getUserList().get(0).getUserPwd());
    }

    @Test
    public void setHostIpWithIpAccessTakesAnAddressWithoutScheme() throws Exception {
        String address = server.getUrl().replace("http://", "");
        try (ActivityController<SetHostIpActivity> page = Robolectric.buildActivity(SetHostIpActivity.class).setup()) {
            // Ticking IP access makes the page add the scheme and the "/jkyun/" path itself.
            page.get().findViewById(R.id.cbSelectIp).performClick();
            type(page.get(), R.id.et_host_ip, address);
            page.get().findViewById(R.id.btn_set_host_ip).performClick();
            assertTrue(page.get().isFinishing());
        }
        assertEquals(server.getUrl() + "/jkyun/", HostUtil.host());
    }
}
