/*
 * Drives the router library against a local WmsServer under Robolectric: each test starts a fresh
 * server with a stored login for warehouse 40001 and registers on the default EventBus, so
 * ReLoginBean events collect in reLogins. Request tests capture callback results in a Result
 * holder and poll it with TestSupport.waitFor. Page tests build activities whose dialogs they read
 * back through ShadowDialog. The rule tests call the utility classes directly and never touch the
 * server. tearDown unregisters from EventBus before the server stops.
 */
package df.jky.pda.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.AboutActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.dialog.WorkOrderDialog;
import df.jky.pda.common.shelfsetting.ShelfSettingActivity;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.dialog.UpgradeDialog;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SettingPasswordUtil;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.websocket.ConfigUtil;
import df.jky.pda.util.HostUtil;
import df.jky.pda.util.SubCodeUtil;
import df.jky.pda.util.bean.HostBean;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/** The router library's jobs: requests and their errors, the settings-password gate, auto sign-out, the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {
    /**
     * Started anew in each setUp and stopped in tearDown; tests read and edit its tables directly
     * to change what the app gets back.
     */
    private WmsServer server;
    /**
     * Every ReLoginBean posted while this test is registered, in arrival order; the tests expect
     * code 1 after an expired token, 2 after an idle sign-out and 3 after a failed connection.
     */
    private final List<ReLoginBean> reLogins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The in-memory copies of the user config and the token outlive a test's preferences.
        UserCache.putUser(new UserConfigBean());
        ConfigUtil.processConfigs(new ArrayList<>());
        // What the main page sets up on a logged-in handheld before any other page speaks.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Every request below goes out under the login stored for warehouse 40001;
        // failedRequestsReachOnError later swaps its token.
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        // Registration needs the @Subscribe method below; EventBus rejects a subscriber class
        // without one.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the test instance would stay registered and keep collecting events posted
        // in later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onReLogin(ReLoginBean event) {
        // In EventBus's default posting mode this runs on whatever thread posts the event.
        reLogins.add(event);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void configListComesBackToTheCallbackOnTheMainThread() throws Exception {
        Result<List<ConfigBean>> r = new Result<>();
        // The callback is built on the application context, not on a page.
        ConfigUtil.getConfigList(new DFHttpCallBack<DFResponse<List<ConfigBean>>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(DFResponse<List<ConfigBean>> response) {
                // Records the delivery thread so the assertion can run once the answer is in.
                r.mainThread = Looper.myLooper() == Looper.getMainLooper();
                r.data = response.getResult().getData();
                // Feeding the answer into processConfigs is what makes UserCache return the
                // server's value below.
                ConfigUtil.processConfigs(r.data);
            }
        });
        assertTrue("no answer", TestSupport.waitFor(() -> r.data != null));
        assertTrue(r.mainThread);
        // The server's config table holds "0" for this key.
        assertEquals("0", UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_THIRD_REC));
    }

    @Test
    public void failedRequestsReachOnError() throws Exception {
        // An error envelope: its message (with the context id) is shown and handed to onError.
        Result<Object> r = get(R.string.common_get_warehouse_detail, "warehouseId", "49999");
        // The error text starts with the server's own message, which names the missing warehouse
        // id.
        assertTrue(r.error.startsWith("unknown warehouses warehouseId=49999"));
        assertTrue(r.error.contains(ContextHolder.getString(R.string.util_context_id).trim()));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("warehouseId=49999"));

        // An expired session: the re-login event (token refresh), no error shown.
        DFCacheHelper.setToken("expired-token");
        // With this token the server answers with an expired session. DFHttp turns that into a
        // ReLoginBean with code 1 instead of calling onError, so r.error stays null.
        r = get(R.string.common_get_warehouse_detail, "warehouseId", "40001");
        assertTrue(TestSupport.waitFor(() -> !reLogins.isEmpty()));
        assertEquals(1, reLogins.get(0).getCode());
        assertEquals(ContextHolder.getString(R.string.net_auto_expired), reLogins.get(0).getMsg());
        assertNull(r.error);

        // Nothing listening: the connection-failure text and the change-host event.
        pointAt("http://127.0.0.1:" + freePort());
        r = get(R.string.common_get_warehouse_detail, "warehouseId", "40001");
        assertEquals(ContextHolder.getString(R.string.net_connect_timeout), r.error);
        // Checks the newest event, because reLogins already holds the expired-session event from
        // above.
        assertEquals(3, reLogins.get(reLogins.size() - 1).getCode());
    }

    @Test
    public void localSettingsPageAsksForThePassword() throws Exception {
        // The local password switch is on, the nodes are "1,2" and the password is 8866, so
        // opening the shelf-setting page shows the gate.
        ConfigUtil.processConfigs(configs(UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_BY_LOCAL_ENABLE, "1",
                UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_NODE, "1,2",
                UserConfigKeys.CFG_PDA_LOCAL_VERIFICATION_PASSWORD_TEXT, "8866"));
        // Closing the controller at the end of the block tears the page down.
        try (ActivityController<ShelfSettingActivity> c = Robolectric.buildActivity(ShelfSettingActivity.class).setup()) {
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof EditTextDialog);
            EditTextDialog gate = (EditTextDialog) d;
            // Typed one key at a time, because a whole text at once would count as a scan.
            type(gate.getEditTextView(), "1234");
            gate.findViewById(R.id.tv_submit).performClick();
            assertTrue("a wrong password keeps the gate", gate.isShowing());
            // lastToastTail drops the toast's prefix up to ": " and compares only the message.
            assertEquals(ContextHolder.getString(R.string.common_password_error), lastToastTail());
            type(gate.getEditTextView(), "8866");
            gate.findViewById(R.id.tv_submit).performClick();
            assertFalse(gate.isShowing());
            // The right password closes only the gate; the page stays open.
            assertFalse(c.get().isFinishing());
        }
    }

    @Test
    public void idleBeyondTheLimitSignsOut() throws Exception {
        // The last operation was six minutes ago, which is beyond the configured limit of 1, so
        // the first touch signs out.
        DFCacheHelper.putLatestOprTime(System.currentTimeMillis() - 6 * 60 * 1000L);
        ConfigUtil.processConfigs(configs(UserConfigKeys.KEY_CFG_PDA_AUTO_SIGNOUT_ENABLE, "1",
                UserConfigKeys.KEY_CFG_PDA_AUTO_SIGNOUT, "1"));
        try (ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup()) {
            long now = SystemClock.uptimeMillis();
            c.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Checked right after the dispatch with no wait, because the sign-out event is posted
            // while the touch is being handled.
            assertEquals(1, reLogins.size());
            assertEquals(2, reLogins.get(0).getCode());
            // The next touch is within the limit again.
            c.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertEquals(1, reLogins.size());
        }
    }

    @Test
    public void mainPageOffersTheUpgradeOnlyForANewerVersion() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The second argument shortens the wait; the server's stored version is not newer than
            // the app's, so no dialog may appear.
            assertFalse(TestSupport.waitFor(() -> upgradeDialog() != null, 40));
            JsonObject v = server.table("versions").get(0).getAsJsonObject();
            // Raises the server's version row in place, so the next check finds a newer version.
            v.addProperty("version", 999999);
            // Pausing and resuming the page runs its check again, against the changed row.
            c.pause().resume();
            assertTrue("no upgrade dialog", TestSupport.waitFor(() -> upgradeDialog() != null));
        }
    }

    @Test
    public void aWorkOrderIsSentByItsOkButtonAndNotByCancel() throws Exception {
        try (ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup()) {
            // a refusal of level 9 (subCode 0050290005: the position holds none of the goods) offers a work order
            refusedAtLevelNine(c.get(), "6900000000011");
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(first instanceof WorkOrderDialog);
            // Cancel closes the dialog without sending anything; the single-row count below
            // depends on this.
            first.findViewById(R.id.tv_cancel).performClick();
            assertFalse(first.isShowing());
            refusedAtLevelNine(c.get(), "6900000000028");
            Dialog second = ShadowDialog.getLatestDialog();
            // The second refusal must open a new dialog instance, not show the closed one again.
            assertTrue(second != first && second instanceof WorkOrderDialog);
            second.findViewById(R.id.tv_submit).performClick();
            assertFalse(second.isShowing());
            assertTrue("no work order", TestSupport.waitFor(() -> server.table("workOrders").size() > 0));
            // only OK's refusal is reported
            assertEquals(1, server.table("workOrders").size());
            assertTrue(server.table("workOrders").get(0).getAsJsonObject().get("workOrderContent").getAsString().contains("6900000000028"));
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void processHandsDataOrTheErrorWithContextId() {
        // The envelopes carry context id "c-1" and no message.
        DFResponse<String> ok = response(200, "done");
        DFResponse<String> bad = response(500, null);
        List<String> seen = new ArrayList<>();
        CallBack<String> cb = new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("ok:" + data);
            }

            @Override
            public void onFail(String msg) {
                seen.add("fail:" + msg);
            }
        };
        ResponseUtil.process(ok, cb);
        ResponseUtil.process(bad, cb);
        // A null response takes the plain unknown-error text, with no context id.
        ResponseUtil.process(null, cb);
        String ctx = ContextHolder.getString(R.string.util_context_id);
        String unknown = ContextHolder.getString(R.string.router_unknow_error);
        // For the 500 response the failure text is the unknown-error text, then the context-id
        // label, then "c-1".
        assertEquals(List.of("ok:done", "fail:" + unknown + ctx + "c-1", "fail:" + unknown), seen);
        assertEquals("c-1", cb.getContextId());
    }

    @Test
    public void settingPasswordFollowsSwitchAndNodes() {
        ConfigUtil.processConfigs(configs(UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_BY_LOCAL_ENABLE, "1",
                UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_NODE, "2",
                UserConfigKeys.CFG_PDA_LOCAL_VERIFICATION_PASSWORD_TEXT, "8866"));
        // With node "2" only, getPassword(true) yields "" and getPassword(false) yields the
        // password.
        assertEquals("", SettingPasswordUtil.getPassword(true));
        assertEquals("8866", SettingPasswordUtil.getPassword(false));
        ConfigUtil.processConfigs(configs(UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_BY_LOCAL_ENABLE, "0",
                UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_NODE, "1,2",
                UserConfigKeys.CFG_PDA_LOCAL_VERIFICATION_PASSWORD_TEXT, "8866"));
        // With the switch off, the result is "" whatever the nodes.
        assertEquals("", SettingPasswordUtil.getPassword(false));
    }

    @Test
    public void debounceRunsOnlyTheLastTaskOfAKey() {
        // The shared default helper keys tasks by name; a new task for a key replaces the one
        // still waiting.
        TaskHelper helper = TaskHelper.getDefaultTask();
        List<String> ran = new ArrayList<>();
        helper.updateTask("sku1", () -> ran.add("sku1-a"));
        helper.updateTask("sku2", () -> ran.add("sku2"));
        // Worked timing: sku2 was posted at 0 ms and has run by 350 ms, while sku1-b was posted at
        // 100 ms and has not run by 350 ms, so the delay lies above 250 ms and at most 350 ms.
        // sku1-a never runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        helper.updateTask("sku1", () -> ran.add("sku1-b"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(List.of("sku2"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("sku2", "sku1-b"), ran);
        helper.updateTask("sku1", () -> ran.add("sku1-c"));
        // cancelTask drops the pending sku1-c, so nothing more runs even after a full second.
        helper.cancelTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ran.size());
    }

    @Test
    public void changeHostRotatesThroughTheServerHostsThenTheDefault() {
        // Only the second and fourth host strings are filled; the rotation goes from the first to
        // the second, then to DEFAULT_HOST, then back to the first.
        DFCacheHelper.setServiceHosts(new HostBean("", "http://api.example", "", "http://ip.example"));
        DFCacheHelper.setCurHost("http://api.example");
        HostUtil.tryChangeHost();
        // host() adds "/jkyun/" to the current host.
        assertEquals("http://ip.example/jkyun/", HostUtil.host());
        HostUtil.tryChangeHost();
        assertEquals(HostUtil.DEFAULT_HOST, DFCacheHelper.getCurHost());
        HostUtil.tryChangeHost();
        assertEquals("http://api.example", DFCacheHelper.getCurHost());
        // A current host that is not in the list restarts the rotation at the first server host.
        DFCacheHelper.setCurHost("http://elsewhere.example");
        HostUtil.tryChangeHost();
        assertEquals("http://api.example", DFCacheHelper.getCurHost());
    }

    @Test
    public void assistUnitsFromLargestToBaseRemainder() {
        // Rates are piece 1, box 6 and carton 24. 59 is 2×24 + 11, and 11 is 1×6 + 5, giving
        // "2carton1box5piece".
        List<ErpSkuUnitInfo> units = List.of(unit("piece", "1"), unit("box", "6"), unit("carton", "24"));
        assertEquals("2carton1box5piece", UnitAssistShowUtil.calcUnitShow(units, new BigDecimal(59), "piece"));
        assertEquals("1carton", UnitAssistShowUtil.calcUnitShow(units, new BigDecimal(24), "piece"));
        // -8 is one box and two pieces, with the sign written once in front.
        assertEquals("-1box2piece", UnitAssistShowUtil.calcUnitShow(units, new BigDecimal(-8), "piece"));
        // Below one assist unit the callers show the plain count.
        assertEquals("", UnitAssistShowUtil.calcUnitShow(units, new BigDecimal(5), "piece"));
    }

    @Test
    public void subCodeLevelIsItsSixthDigit() {
        // The sixth character of "0190240003" is 4. A code too short or with a non-digit there
        // gives -1.
        assertEquals(4, SubCodeUtil.getLevel("0190240003"));
        assertEquals(-1, SubCodeUtil.getLevel("01902"));
        assertEquals(-1, SubCodeUtil.getLevel("01902X0003"));
    }

    // ------------------------------------------------------------------ helpers

    /** What a callback received. */
    private static final class Result<T> {
        /**
         * These fields are written by callbacks and read by the polling loop; volatile lets a
         * write on one thread be seen by a reader on another.
         */
        volatile T data;
        volatile String error;
        volatile boolean mainThread;
        volatile boolean done;
    }

    /** A GET through DFHttp as the models send it; waits for onComplete. */
    private static Result<Object> get(int path, String key, String value) throws InterruptedException {
        Result<Object> r = new Result<>();
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        // onComplete is the single signal the helper waits on, for success and for error alike.
        DFHttp.get(path, params, new DFHttpCallBack<DFResponse<Object>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                r.data = response.getResult().getData();
            }

            @Override
            public void onError(String msg) {
                r.error = msg;
            }

            @Override
            public void onComplete() {
                r.done = true;
            }
        });
        assertTrue("no answer", TestSupport.waitFor(() -> r.done));
        return r;
    }

    /** A goods lookup on a position that holds none of the goods, sent by the given page. */
    private static void refusedAtLevelNine(AboutActivity page, String barcode) throws InterruptedException {
        Result<Object> r = new Result<>();
        Map<String, String> params = new HashMap<>();
        params.put("skuBarcode", barcode);
        params.put("positionsId", "80003");
        // The page is passed as the callback's context, because the work-order dialog raised by
        // the refusal needs a page to show on.
        DFHttp.get(R.string.location_getgoods_byskubarcode, params, new DFHttpCallBack<DFResponse<Object>>(page) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
            }

            @Override
            public void onComplete() {
                r.done = true;
            }
        });
        assertTrue("no answer", TestSupport.waitFor(() -> r.done));
    }

    /** Key by key, as a user types (a whole text at once is a scan). */
    private static void type(EditText field, String text) {
        for (char ch : text.toCharArray()) {
            // Each append is a separate text change, as with a keypress.
            field.append(String.valueOf(ch));
        }
    }

    private static void pointAt(String host) {
        DFCacheHelper.setCurHost(host);
        // Rebuilds the request base from the stored current host, so later DFHttp calls use it.
        HostUtil.setHostUrl();
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for any free port; the socket closes when the method returns.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static List<ConfigBean> configs(Object... keysAndValues) {
        List<ConfigBean> list = new ArrayList<>();
        // Arguments come in key and value pairs. Keys must be UserConfigKeys and values Strings;
        // an odd count fails at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ConfigBean b = new ConfigBean();
            b.setCfgKey(((UserConfigKeys) keysAndValues[i]).getCfgKey());
            b.setCfgValue((String) keysAndValues[i + 1]);
            list.add(b);
        }
        return list;
    }

    private static ErpSkuUnitInfo unit(String name, String rate) {
        // The base-unit flag is "1" only when the rate is 1.
        return new ErpSkuUnitInfo(name, new BigDecimal(rate), "70002", "1".equals(rate) ? "1" : "0", "71003");
    }

    private static UpgradeDialog upgradeDialog() {
        // Searches every shown dialog, not only the latest one, because other dialogs may open
        // after the upgrade dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing()) {
                return (UpgradeDialog) d;
            }
        }
        return null;
    }

    private static String lastToastTail() {
        shadowOf(Looper.getMainLooper()).idle();
        String t = String.valueOf(ShadowToast.getTextOfLatestToast());
        // If the toast has no ": ", indexOf gives -1 and the substring starts at 1, dropping only
        // the first character.
        return t.substring(t.indexOf(": ") + 2);
    }

    /** A response as the server's envelope gives it (no msg). */
    private static DFResponse<String> response(int code, String data) {
        // No msg is set, so a failure shows the router's unknown-error text.
        DFResponse<String> r = new DFResponse<>();
        r.setCode(code);
        DFResponseResult<String> result = new DFResponseResult<>();
        result.setContextId("c-1");
        result.setData(data);
        r.setResult(result);
        return r;
    }


}
