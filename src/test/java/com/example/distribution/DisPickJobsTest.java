/*
 * Robolectric tests that drive two main-menu jobs, combined picking and stock allocation, against
 * a local WmsServer that each test starts in setUp. Each test reaches its page the way a user
 * does: openFromMenu puts the job's label on the home grid, taps it in MainActivity, checks which
 * activity the tap starts, and then builds that activity from the captured Intent. Every
 * controller that open builds is kept in opened, so tearDown can shut it down before the server
 * stops. scan, texts and rowView read and drive the pages, and texts and rowView lay the views out
 * at a fixed size first, so that RecyclerView rows exist.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.combinepick.CombinePickActivity;
import com.example.distribution.stockallocate.StockAllocateActivity;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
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

/** The combined-picking and stock-allocation pages of the main menu. */
@RunWith(RobolectricTestRunner.class)
public class DisPickJobsTest {
    /**
     * Started in setUp and stopped last in tearDown, so each test gets its own server.
     */
    private WmsServer server;
    /**
     * Holds each controller that open builds, in build order, so tearDown can pause, stop and
     * destroy every page a test opened, MainActivity included.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // Clears the permissions so none remain from an earlier test; the main menu then loads
        // them again, and startFromMenu waits for that.
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Runs only after all pages are torn down, so no page outlives the server it talks to.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void combinePickListsAScannedOrderOnce() throws Exception {
        // The first start picks by order (the setting's default).
        CombinePickActivity page = openFromMenu(PdaMenu.PDA_COMBINE_PICK, CombinePickActivity.class);
        // No mode is saved before this test, so the title shows the by-order setting.
        assertTrue(texts(page).contains(app().getString(R.string.dis_combine_pick_title_by_order)));
        scan(page, "SO-0001");
        waitUntil(() -> texts(page).contains("SO-0001"));
        scan(page, "SO-0001");
        // The same order scanned again adds no second row; the page answers with a toast instead.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.dis_order_has_scan_added)));
        scan(page, "SO-9999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no order SO-9999"));
        // An order of another warehouse is not found either.
        scan(page, "SO-0003");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no order SO-0003"));
        // The refused order must not appear anywhere on the page, not just in the toast.
        assertFalse(texts(page).contains("SO-0003"));
    }

    @Test
    public void stockAllocateChoosesAnotherWarehouseToAllocateTo() throws Exception {
        StockAllocateActivity page = openFromMenu(PdaMenu.PDA_STOCK_ALLOCATE, StockAllocateActivity.class);
        assertTrue(texts(page).contains(app().getString(R.string.common_stock_allocate)));
        TextView inWarehouse = page.findViewById(R.id.inWarehouseName);
        // Tapping the in-warehouse field fetches the store's warehouses, so the test waits below
        // for the chooser dialog rather than asserting at once.
        inWarehouse.performClick();
        // The warehouses come from the server; the chooser opens with them (after the progress dialog).
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycleview) != null);
        // The latest dialog is now the chooser, not the progress dialog shown before it.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        // The store's warehouses: the one in use cannot take the goods.
        rowView(list, rowOf(list, "Main Warehouse")).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.dis_allot_warehouse_error)));
        rowView(list, rowOf(list, "Shop Store")).performClick();
        // The chosen warehouse is shown in the tapped field only when the choice is accepted.
        waitUntil(() -> "Shop Store".equals(inWarehouse.getText().toString()));
    }

    // ------------------------------------------------------------------ helpers

    /** Puts the menu's label on the home grid, opens the main menu and taps the label: the page it starts. */
    private Intent startFromMenu(PdaMenu menu, Class<? extends Activity> expected) throws Exception {
        LabelManager labels = LabelManagerFactory.getLabelManager();
        LabelItemBean item = null;
        // There is no break here, so if several labels share the tag code, the last one found is
        // used.
        for (LabelItemBean b : labels.getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saving only this label as the common item makes it the first cell of the home grid,
        // which is why row 0 is tapped below.
        labels.saveCommonItems(Collections.singletonList(item));
        MainActivity main = open(MainActivity.class, null);
        // MainActivity fills permission_key in the background. Tapping before it is set would be
        // tested against the permissions cleared in setUp.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        // This drops the activities started so far, so the getNextStartedActivity call below
        // returns only the page that this tap starts.
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        View row = rowView(grid, 0);
        assertNotNull(row);
        // This confirms that cell 0 really is the saved label before tapping it.
        assertEquals(app().getString(item.getLabelRes()), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        // A one-slot array lets the lambda keep the Intent it reads. Each call to
        // getNextStartedActivity takes the Intent out of the queue, so it must not be read twice.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        return open(expected, startFromMenu(menu, expected));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no Intent, Robolectric builds a default one for the class, as used for
        // MainActivity.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup runs the activity through create, start and resume, and makes it visible.
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // Scans closer than the pages' double-tap guard are dropped, as on the handheld.
        waitIdle(page);
        // 1.3 s is longer than the 1.2 s guard, so this scan is not taken as a repeat of the last
        // one.
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        waitIdle(page);
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        assertNotNull(edit);
        // The whole code goes in with one setText, the way a scanner fills the field, rather than
        // key by key.
        edit.setText(code);
        idle();
    }

    /** The texts the page shows, its lists laid out first. */
    private static List<String> texts(Activity page) {
        View root = page.getWindow().getDecorView();
        // Without a measure and layout pass, the RecyclerViews bind no rows. The 4000 px height
        // lets many rows fit, so their texts are found too.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * The walk is depth-first in child order. Buttons and edit fields count too, as subclasses of
     * TextView. A null view adds nothing, since null is no instance of either type.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // This gives null when the position is not bound after layout, for example when it is past
        // the end of the list.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Each position is laid out and its texts read in turn, and the first row that shows the text
     * wins. An unbound row yields no texts, so it is skipped.
     */
    private static int rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(rowView(list, i), shown);
            if (shown.contains(text)) {
                return i;
            }
        }
        // The assertion fails the test here, rather than returning an index the caller would tap
        // blindly.
        throw new AssertionError(text + " not in the list");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

}
