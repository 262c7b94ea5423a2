package df.jky.pda.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.websocket.ConfigUtil;
import df.jky.pda.router.websocket.WebSocketManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/**
 * Server pushes: logged in, a page resumed connects the app's WebSocketManager to the stand-in's websocket (the
 * address of the login answer, after the manager's 10 s start delay); the stand-in's data changes arrive as pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String NEW_WAVE = "有新波次，请及时领取！";
    private static final String NEW_ORDER = "按单拣货有新的单据，请及时领取！";

    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        newWebSocketManager();
        UserCache.putUser(new UserConfigBean());
        ConfigUtil.processConfigs(new ArrayList<>());
        server = TestSupport.startServer();
        // A handheld of this member with its store stored: logging in opens the main menu. Speech and push messages on.
        DFCacheHelper.setIsAuthorization(true);
        DFCacheHelper.setMemberName("demomember");
        DFCacheHelper.setStore("40001");
        TtsSetCache.putOpenSpeech(true);
        TtsSetCache.putPushMessage(true);
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        newWebSocketManager();
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void newWaveOfTheStoredWarehouseIsSpoken() throws Exception {
        assertEquals("20001", loggedInAndConnected().get("userId").getAsString());
        // The app's connection check sends an empty frame: the stand-in takes it as a heart-beat.
        assertTrue("heart-beat frames taken", TestSupport.waitFor(() -> WebSocketManager.getInstance().isConnect()
                && channels().get(0).get("heartBeats").getAsInt() > 0));
        addRow("waves", wave("670001", "40001"));
        assertTrue("not spoken: " + spoken(), TestSupport.waitFor(() -> spoken().contains(NEW_WAVE)));
    }

    @Test
    public void changedSettingAndLogisticsAreReloadedAndAPcPrintResultIsToasted() throws Exception {
        loggedInAndConnected();
        synchronized (server) {
            for (Object o : server.table("configs")) {
                JsonObject row = (JsonObject) o;
                if ("CFG_IS_ALLOW_THIRD_REC".equals(row.get("cfgKey").getAsString())) {
                    row.addProperty("cfgValue", "1");
                }
            }
        }
        assertTrue(TestSupport.waitFor(() -> "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_THIRD_REC))));
        JsonObject logistic = new JsonObject();
        logistic.addProperty("logisticId", "670003");
        logistic.addProperty("logisticCode", "EXP670003");
        logistic.addProperty("logisticName", "Push Express");
        logistic.add("logisticInterfaceInfos", new JsonArray());
        addRow("logistics", logistic);
        assertTrue(TestSupport.waitFor(() -> DFCacheHelper.getString("LOGISTICS_COMPANY_LIST", "").contains("Push Express")));
        JsonObject printed = new JsonObject();
        printed.addProperty("resultId", "670004");
        printed.addProperty("userId", "20001");
        printed.addProperty("content", "PK-0001 printed on PC-1");
        addRow("pcPrintResults", printed);
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("PK-0001 printed on PC-1")));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void onlyTheStoredWarehouseIsSpokenAndSpeechOffSaysNothing() throws Exception {
        loggedInAndConnected();
        // Another warehouse's wave says nothing; a new pick-by-order document of the store, pushed after it, is spoken.
        addRow("waves", wave("670011", "40002"));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", 670012);
        order.addProperty("orderNo", "SO-670012");
        order.addProperty("warehouseId", "40001");
        order.addProperty("pickStatus", 2);
        order.add("lines", new JsonArray());
        addRow("singlePickOrders", order);
        assertTrue("not spoken: " + spoken(), TestSupport.waitFor(() -> spoken().contains(NEW_ORDER)));
        assertFalse(spoken().contains(NEW_WAVE));
        // Speech off: the store's wave says nothing; a tip pushed after it shows as a dialog on the current page.
        TtsSetCache.putOpenSpeech(false);
        addRow("waves", wave("670013", "40001"));
        JsonObject tip = new JsonObject();
        tip.addProperty("tipId", "670014");
        tip.addProperty("title", "Notice");
        tip.addProperty("content", "Stock count starts at 15:00");
        addRow("pushTips", tip);
        assertTrue(TestSupport.waitFor(() -> "Stock count starts at 15:00".equals(tipShown())));
        assertFalse(spoken().contains(NEW_WAVE));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in on the login page (the answer names the websocket), opens the main menu it leads to and waits until the
     * app's socket is open on the stand-in; the stand-in's row of that socket.
     */
    private JsonObject loggedInAndConnected() throws Exception {
        ActivityController<LoginActivity> login = open(Robolectric.buildActivity(LoginActivity.class));
        LoginActivity a = login.get();
        ((EditText) a.findViewById(df.jky.pda.R.id.et_user_member)).setText("demomember");
        ((EditText) a.findViewById(df.jky.pda.R.id.et_username)).setText("admin");
        ((EditText) a.findViewById(df.jky.pda.R.id.et_password)).setText("admin123");
        if (!((CheckBox) a.findViewById(df.jky.pda.R.id.protocolCb)).isChecked()) {
            a.findViewById(df.jky.pda.R.id.protocolCb).performClick();
        }
        a.findViewById(df.jky.pda.R.id.bt_login).performClick();
        Intent next = TestSupport.waitForNextActivity(a);
        assertNotNull("login opened nothing: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(DFCacheHelper.getWebSocket().endsWith("/pda-message"));
        open(Robolectric.buildActivity(MainActivity.class, next));
        assertTrue("no socket open", TestSupport.waitFor(() -> WebSocketManager.getInstance().isConnect()
                && !channels().isEmpty(), 400));
        return channels().get(0);
    }

    private <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
        opened.add(c);
        c.setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    private List<JsonObject> channels() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (server) {
            for (Object o : server.table("pushChannels")) {
                list.add(((JsonObject) o).deepCopy());
            }
        }
        return list;
    }

    private void addRow(String table, JsonObject row) {
        synchronized (server) {
            server.table(table).add(row);
        }
    }

    private static JsonObject wave(String id, String warehouseId) {
        JsonObject w = new JsonObject();
        w.addProperty("waveId", id);
        w.addProperty("waveNo", "W-" + id);
        w.addProperty("warehouseId", warehouseId);
        w.addProperty("status", "open");
        w.add("orderIds", new JsonArray());
        return w;
    }

    /** What the app's speech engine has spoken. */
    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? Collections.emptyList() : shadowOf(tts).getSpokenTextList();
    }

    /** The text of the tip dialog on screen, or null. */
    private static String tipShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView hint = d == null || !d.isShowing() ? null : d.findViewById(df.jky.pda.R.id.hint);
        return hint == null ? null : hint.getText().toString();
    }

    /**
     * The manager is one per process: an earlier test's pages leave it reconnecting (and sleeping between tries) to a
     * stopped server. Its scheduler is stopped and the next page gets a new one, as in a new process.
     */
    private static void newWebSocketManager() throws Exception {
        Field manager = WebSocketManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        WebSocketManager old = (WebSocketManager) manager.get(null);
        if (old != null) {
            Field pool = WebSocketManager.class.getDeclaredField("scheduledThreadPool");
            pool.setAccessible(true);
            ((ExecutorService) pool.get(old)).shutdownNow();
            old.close();
            manager.set(null, null);
        }
        WebSocketManager.connectNum = 0;
    }
}
