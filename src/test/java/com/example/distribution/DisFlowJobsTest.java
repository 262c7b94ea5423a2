/*
 * Robolectric tests that drive distribution pages from the main menu against a WmsServer started
 * afresh for each test, then read that server's JSON tables to check what the pages sent. Each
 * test reaches its page through tapLabel, which puts one menu label alone on the home grid, opens
 * MainActivity, taps the label and returns the intent it starts. open builds that intent's
 * activity and records its controller. row and its wrappers look up the stored rows. setUp must
 * run before any page opens, and tearDown destroys every recorded page before it stops the server.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.waitShown;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.HaveListInventoryActivity;
import com.example.distribution.activity.replenishment.RepairRegisterActivity;
import com.example.distribution.activity.wave.NewPickingActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/** Distribution jobs carried to their end: what the user picks or counts reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class DisFlowJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so no rows carry over from one test to the next.
     */
    private WmsServer server;
    /**
     * Every controller built by open, in the order built, so that tearDown can take each page
     * down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Sets the static state the pages read when they open: speech, the server, the stored
        // login, the store, permissions and account type.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // Drops cached permissions so that each test depends on what the main menu loads again;
        // tapLabel waits for that load.
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Each page is paused, stopped and destroyed before the server stops, which comes last.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    @Test
    public void wavePickTakesAWaveAndSendsThePickedGoods() throws Exception {
        NewPickingActivity pick = takeWave();
        // The goods of the wave are listed on their positions.
        waitShown(pick, "T-shirt");
        // Taking the wave has already moved it to "picking" on the server before any goods are
        // scanned.
        assertEquals("picking", wave("91001").get("status").getAsString());
        scanWhenReady(pick, "6900000000011");
        // The same 1.3 s pause that tapLabel makes before its grid tap comes before this button
        // click.
        Thread.sleep(1300);
        pick.findViewById(R.id.btnPickOk).performClick();
        // The one barcode scanned counts against task 92001 alone; task 92002 must stay at zero.
        waitUntil(() -> task("92001").get("pickedQuantity").getAsDouble() == 1);
        assertEquals(0, task("92002").get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void wavePickRefusesABarcodeNotInTheWave() throws Exception {
        NewPickingActivity pick = takeWave();
        waitShown(pick, "T-shirt");
        scanWhenReady(pick, "6999999999999");
        // Neither on this position nor on the next one: refused.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(pick.getString(R.string.dis_no_indication_of_this_item)));
        pick.findViewById(R.id.btnPickOk).performClick();
        // Sleep and idle give any request time to land before the check, so the zero below is
        // final and not just early.
        Thread.sleep(1000);
        idle();
        assertEquals(0, task("92001").get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void stockCountByOrderStoresTheCountedQuantity() throws Exception {
        Activity orders = open(tapLabel(PdaMenu.PDA_INVENTORY));
        waitShown(orders, "PD-0001");
        // Clears earlier starts so that waitForStarted returns the intent this row click starts,
        // not the one left from tapLabel.
        clearStarted();
        Thread.sleep(1300);
        firstRow(orders).performClick();
        Intent next = waitForStarted();
        assertEquals(HaveListInventoryActivity.class.getName(), next.getComponent().getClassName());
        Activity count = open(next);
        // The order's first position and its goods.
        waitShown(count, "T-shirt");
        assertEquals("A-01-01", ((android.widget.TextView) count.findViewById(R.id.tv_on_location)).getText().toString());
        scanWhenReady(count, "6900000000011");
        scanWhenReady(count, "6900000000011");
        // Menu: complete the count.
        Thread.sleep(1300);
        ((ViewGroup) count.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView items = menu.getContentView().findViewById(R.id.recycleview);
        // Entry 3 of the popup menu completes the count.
        rowView(items, 3).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation is clicked only if a dialog with a submit button is showing, so the
        // test passes with or without that step.
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tv_submit) != null) {
            confirm.findViewById(R.id.tv_submit).performClick();
        }
        waitUntil(() -> {
            // countedQuantity may be absent or JSON null until the count is sent, so both are
            // checked before reading the number.
            JsonElement counted = countLine("94001", "80001", "71001").get("countedQuantity");
            return counted != null && !counted.isJsonNull() && counted.getAsDouble() == 2;
        });
        // The order is completed and the page closes.
        waitUntil(() -> "done".equals(row("stockCountOrders", "countId", "94001").get("status").getAsString()));
        waitUntil(count::isFinishing);
    }

    @Test
    public void replenishmentRegistrationRegistersTheScannedPositionsGoods() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_REPLENISHMENT_REGISTRATION);
        assertEquals(RepairRegisterActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // A position the store does not have is refused.
        scanWhenReady(page, "Z-99-99");
        // The refused position must leave the replenishRequests table empty.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no position Z-99-99"));
        assertEquals(0, server.table("replenishRequests").size());
        // A picking position holding one goods: that goods is registered at once.
        scanWhenReady(page, "A-01-01");
        waitUntil(() -> server.table("replenishRequests").size() == 1);
        JsonObject request = server.table("replenishRequests").get(0).getAsJsonObject();
        assertEquals("80001", request.get("positionsId").getAsString());
        assertEquals("71001", request.get("skuId").getAsString());
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(page.getString(R.string.dis_successful_registration)));
        // After registration the goods field shows the scanned position code.
        assertEquals("A-01-01", ((android.widget.TextView) page.findViewById(R.id.tv_goods_value)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Wave pick from the main menu: the wave list, a tap on the open wave, no cart, picking by position (exact-location store). */
    private NewPickingActivity takeWave() throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        // The wave list loads asynchronously; firstRow returns null until it has a laid-out row.
        waitUntil(() -> firstRow(list) != null);
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // No pick cart is bound: the dialog's other button takes the wave without one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        // tv_cancel is the dialog's other button.
        cart.findViewById(R.id.tv_cancel).performClick();
        Intent next = waitForStarted();
        assertEquals(NewPickingActivity.class.getName(), next.getComponent().getClassName());
        return (NewPickingActivity) open(next);
    }

    private JsonObject countLine(String countId, String positionsId, String skuId) {
        // Needs a line that matches both the position and the SKU; if none does, it throws an
        // AssertionError naming all three ids instead of returning null.
        for (JsonElement e : row("stockCountOrders", "countId", countId).getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (positionsId.equals(line.get("positionsId").getAsString()) && skuId.equals(line.get("skuId").getAsString())) {
                return line;
            }
        }
        throw new AssertionError(skuId + " on " + positionsId + " not in count " + countId);
    }

    private JsonObject wave(String id) {
        return row("waves", "waveId", id);
    }

    private JsonObject task(String id) {
        return row("pickTasks", "taskId", id);
    }

    private JsonObject row(String table, String key, String id) {
        // The server's monitor is held while its table is iterated. The first row whose key
        // matches is returned; with no match it throws an AssertionError.
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(id + " not in " + table);
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        LabelItemBean item = null;
        // The loop does not break, so if several labels share the tag code, the last one is kept.
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saving only this label as the common items puts it at grid position 0, which is the row
        // tapped below.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main menu is ready only once a non-empty permission_key is cached.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // Raw types are used because the activity class is known only at runtime, from the
        // intent's component name.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        // setup takes the activity through create, start and resume; idle then runs the work those
        // steps posted.
        c.setup();
        idle();
        return (Activity) c.get();
    }

    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        // Returns null when the list is missing, has no adapter or is empty, so pollers such as
        // waitUntil can retry.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // A RecyclerView with no size binds no holders, so the list is measured and laid out at a
        // fixed 480 by 4000 pixels first. A position that still gets no holder yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it found. getNextStartedActivity
        // removes each intent it returns, so the value has to be kept on the first read. The
        // failure message carries the latest toast.
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
