/*
 * Drives distribution picking screens end to end under Robolectric, against a WmsServer started
 * fresh for each test, and checks both the screens and the server's tables. Each test reaches its
 * page the way a user would: it puts one label on the home grid, taps it, follows the started
 * intents, then scans codes and taps menus and dialogs. Every controller built by open is recorded
 * so tearDown can destroy it before the server stops. Taps are spaced by 1.3 s sleeps, and waits
 * poll the UI or the tables until an expected state appears.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.collect;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.waitIdle;
import static df.jky.pda.TestSupport.waitShown;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.summarysheetpicking.SummarySheetActivity;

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
import df.jky.pda.router.widget.ScanEditText;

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

/** More distribution picking jobs carried to their end: finishing a wave, summary-sheet and combined picking. */
@RunWith(RobolectricTestRunner.class)
public class DisWaveMoreFlowTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees rows changed by another.
     */
    private WmsServer server;
    /**
     * Every controller built by open, in creation order, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Order matters: the server is up and the login for warehouse 40001 is stored before any
        // page is built, and permissions are cleared so only what the main menu loads applies.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Each page is paused, stopped and destroyed; a page the test already finished throws, and
        // that throw is swallowed so the rest are still torn down.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped last, after no page is left to send it a request.
        server.stop();
    }

    @Test
    public void waveFinishedByHandAsksFirstWhenGoodsWereAddedToTheWave() throws Exception {
        // Takes the wave without a cart, so the picking page starts on the wave's first position.
        NewPickingActivity pick = takeWave();
        waitShown(pick, "T-shirt");
        // A shipment order's goods join the wave while it is picked.
        JsonObject added = com.google.gson.JsonParser.parseString("{taskId: '625001', waveId: '91001', warehouseId: '40001', positionsId: '80002',"
                + " skuId: '71002', quantity: 1, pickedQuantity: 0, status: 'open', addedToWave: true}").getAsJsonObject();
        // A pick task flagged addedToWave is put into the wave's tasks after the page has loaded.
        server.table("pickTasks").add(added);
        menu(pick, pick.getString(R.string.dis_complete_picking));
        // Passing null accepts any showing dialog that has a submit button.
        Dialog ask = waitDialog(null);
        List<String> texts = new ArrayList<>();
        collect(ask.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("存在新增发货单货品，是否完成拣货？"));
        // The wave is still picking while the question is open, so nothing is finished before the
        // answer.
        assertEquals("picking", row("waves", "waveId", "91001").get("status").getAsString());
        ask.findViewById(R.id.tv_submit).performClick();
        // Polls until the yes answer has finished the wave on the server.
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
    }

    @Test
    public void waveFinishedByHandWithoutAddedGoodsFinishesAtOnce() throws Exception {
        NewPickingActivity pick = takeWave();
        waitShown(pick, "T-shirt");
        // With no added goods there is no question: the menu entry alone finishes the wave.
        menu(pick, pick.getString(R.string.dis_complete_picking));
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
    }

    @Test
    public void summarySheetPickingStoresThePicksAndFinishesTheSheet() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_SUMMARY_SHEET));
        assertEquals(SummarySheetActivity.class, page.getClass());
        // The sheet number is scanned first; the page then loads the sheet's first position.
        scanWhenReady(page, "HZ-0001");
        // The sheet's first position and its goods.
        waitShown(page, "T-shirt");
        assertEquals("A-01-01", ((android.widget.TextView) page.findViewById(R.id.tv_on_location)).getText().toString());
        // The two scans match the first line's 2 T-shirts, so the position is fully picked.
        scanWhenReady(page, "6900000000011");
        scanWhenReady(page, "6900000000011");
        // The position is picked: its picks are sent and the page moves on to the next position.
        waitUntil(() -> sheetLine(0).get("pickedQuantity").getAsDouble() == 2);
        waitUntil(() -> "A-01-02".equals(((android.widget.TextView) page.findViewById(R.id.tv_on_location)).getText().toString()));
        // The next position's goods are fetched before a scan is matched against them.
        waitUntil(() -> shownTexts(page).toString().contains("black L") && !((df.jky.pda.widget.IProgress) page).isProgressing());
        // Goods not asked on this position: refused.
        scanWhenReady(page, "6900000000011");
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_no_indication_of_this_item)));
        menu(page, page.getString(R.string.dis_complete_picking));
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "done".equals(row("summarySheets", "printBatch", "625001").get("status").getAsString()));
        assertEquals(2, sheetLine(0).get("pickedQuantity").getAsDouble(), 0);
        assertEquals(0, sheetLine(1).get("pickedQuantity").getAsDouble(), 0);
        // The page is cleared for the next sheet.
        waitUntil(() -> page.getString(R.string.dis_scan_summary_sheet).equals(String.valueOf(((ScanEditText) page.findViewById(R.id.edt_goods_barcode)).getHint())));
        assertTrue(toastEndsWith(page.getString(R.string.common_picking_up)));
        assertEquals("", ((android.widget.TextView) page.findViewById(R.id.tv_on_location)).getText().toString());
    }

    @Test
    public void summarySheetPickedToItsEndSendsEachPickOnceAndFinishes() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_SUMMARY_SHEET));
        scanWhenReady(page, "HZ-0001");
        waitShown(page, "T-shirt");
        scanWhenReady(page, "6900000000011");
        scanWhenReady(page, "6900000000011");
        waitUntil(() -> "A-01-02".equals(((android.widget.TextView) page.findViewById(R.id.tv_on_location)).getText().toString()));
        waitUntil(() -> shownTexts(page).toString().contains("black L") && !((df.jky.pda.widget.IProgress) page).isProgressing());
        // Captured so waitDialog returns only a dialog opened after the last scan.
        Dialog before = ShadowDialog.getLatestDialog();
        // The mug finishes the second position, so every line is picked.
        scanWhenReady(page, "6900000000028");
        // 3/3: the page wraps to the first position (sending the last position's pick) and asks to finish.
        waitUntil(() -> sheetLine(1).get("pickedQuantity").getAsDouble() == 1);
        assertEquals("A-01-01", ((android.widget.TextView) page.findViewById(R.id.tv_on_location)).getText().toString());
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        // Submit sends nothing twice: the sheet is finished with each line picked as asked.
        waitUntil(() -> "done".equals(row("summarySheets", "printBatch", "625001").get("status").getAsString()));
        assertEquals(2, sheetLine(0).get("pickedQuantity").getAsDouble(), 0);
        assertEquals(1, sheetLine(1).get("pickedQuantity").getAsDouble(), 0);
        waitUntil(() -> toastEndsWith(page.getString(R.string.common_picking_up)));
    }

    private JsonObject sheetLine(int index) {
        // Finds sheet 625001 in summarySheets and returns its lines entry at index, 0 for the
        // first line.
        return row("summarySheets", "printBatch", "625001").getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    /** Wave pick from the main menu: the wave list, a tap on the open wave, no cart, picking by position. */
    private NewPickingActivity takeWave() throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        waitUntil(() -> firstRow(list) != null);
        // Drops earlier started intents, so waitForStarted sees only the one this tap causes.
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // No pick cart is bound: the dialog's other button takes the wave without one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        cart.findViewById(R.id.tv_cancel).performClick();
        // The cancel tap starts the picking page; the intent is checked, then built through open.
        Intent next = waitForStarted();
        assertEquals(NewPickingActivity.class.getName(), next.getComponent().getClassName());
        return (NewPickingActivity) open(next);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the page's menu button and the menu entry of that text; answers a question it asks with yes. */
    private static void menu(Activity page, String entry) throws InterruptedException {
        // The same 1.3 s pause as before the home grid tap, so this tap is not too close to the
        // last one.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        idle();
        // The menu is the application's latest popup window; its rows are searched for an exact
        // text.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView items = menu.getContentView().findViewById(R.id.recycleview);
        // Each row is laid out and its texts are gathered; the first row holding entry is clicked.
        // If no row matches, the test fails with the entry's text.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View item = rowView(items, i);
            List<String> texts = new ArrayList<>();
            collect(item, texts);
            if (texts.contains(entry)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static boolean toastEndsWith(String text) {
        // String.valueOf turns a missing toast into "null", so the check fails rather than
        // throwing; endsWith allows a prefix before the expected text.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text);
    }

    private static void scanInto(Activity page, int id, String code) throws InterruptedException {
        waitIdle(page);
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        waitIdle(page);
        ScanEditText edit = page.findViewById(id);
        assertNotNull(edit);
        edit.setText(code);
        idle();
    }

    /** The next question shown (a dialog with a submit button, other than the one given). */
    private static Dialog waitDialog(Dialog before) throws InterruptedException {
        // The dialog must be non-null, not before, showing, and hold tv_submit. Passing null
        // accepts the first such dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        // The pause lets the dialog settle before the caller taps its buttons.
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject row(String table, String key, String id) {
        // Locks on the server object while walking the table and returns the first row whose key
        // field equals id; if none matches, the test fails naming the id and table.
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
        // No break, so if several labels share the tag code, the last one wins.
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saved as the only common item, so the wanted label sits at grid position 0.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // permission_key is cached once the main menu has loaded permissions; tapping before that
        // could reach no page.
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
        // The page class is read from the intent's component; a raw Class is needed because the
        // type is only known at run time.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // Recorded before setup, so tearDown also reaches a page whose setup threw.
        opened.add(c);
        c.setup();
        idle();
        return (Activity) c.get();
    }

    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        // Returns null while the list is absent, has no adapter or is empty, so waitUntil can poll
        // it.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // Measuring and laying out at 480 by 4000 px makes the list bind its rows. A position
        // whose holder is still not bound gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // The one-slot array lets the lambda hand the intent out. getNextStartedActivity takes
        // each intent off the queue, so one intent is returned once; if none arrives, the test
        // fails with the last toast text.
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
