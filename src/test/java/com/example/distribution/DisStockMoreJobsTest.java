/*
 * Drives the distribution count-without-order and out-of-warehouse pages under Robolectric,
 * opening them from the home grid or a router path, typing scanned codes into their scan field and
 * then checking the stock rows held by an in-process WmsServer. Each test gets a fresh server and
 * stored login in setUp before any page is built, and every page built through open is recorded so
 * tearDown can wind it down before the server stops. Most steps follow one pattern: sleep past a
 * 1.3 s gap, act, poll a condition with waitUntil, then read views or server tables.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.NoListInventoryActivity;
import com.example.distribution.outofwarehouse.OutOfWarehouseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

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

/** Distribution count without order, out of warehouse, allocation and boxing jobs carried from their label to the change the server stores. */
@RunWith(RobolectricTestRunner.class)
public class DisStockMoreJobsTest {
    /**
     * Replaced in every setUp and stopped in tearDown; stockOn and the count assertions read its
     * tables.
     */
    private WmsServer server;
    /**
     * Holds every controller made by open, the main menu included, so tearDown can pause, stop and
     * destroy them in the order they were created.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Login, store, permission and account settings are written here, before any test calls
        // open, which runs the page lifecycle at once.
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
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server stops only after every recorded page has been wound down.
        server.stop();
    }

    @Test
    public void countWithoutOrderSetsTheStockToTheCountAndSharesTheLossOutAcrossTheWarehouses() throws Exception {
        // The inventory type must be set before the tap so that the label opens
        // NoListInventoryActivity with PD_TYPE "1".
        LabelCacheHelper.setInventoryType("无单盘点");
        Intent intent = tapLabel(PdaMenu.PDA_INVENTORY);
        assertEquals(NoListInventoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("PD_TYPE"));
        Activity page = open(intent);
        scan(page, "MIX-01");
        // Goods scans are only sent once the location text shows the scanned position.
        waitUntil(() -> "MIX-01".equals(text(page, R.id.tv_on_location)));
        // It holds 5 white and 2 black desk lamps; each scan is counted once its goods are looked up: white 2 of 5, black 1 of 2.
        scan(page, "6900000641201");
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("1/5"));
        scan(page, "6900000641201");
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("2/5"));
        scan(page, "6900000641202");
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("3/7"));
        // Clearing started intents makes waitForStarted return the page that submit starts, not an
        // earlier one.
        clearStarted();
        Thread.sleep(1300);
        page.findViewById(R.id.btn_submit).performClick();
        // The white lamps of the store stand in two warehouses: the loss of 3 is shared out first, and nothing is counted yet.
        Intent next = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), next.getComponent().getClassName());
        // Worked number: 5 white lamps on hand, 2 counted, so a loss of 3 is left to share out.
        assertEquals(5, stockOn("641101", "641201"), 0);
        Activity split = open(next);
        // Shares out 2 and 1, which together make the loss of 3; the split page then finishes by
        // itself.
        TestSupport.shareOut(split, "2", "1");
        waitUntil(split::isFinishing);
        assertEquals(2, stockOn("641101", "641201"), 0);
        assertEquals(1, stockOn("641101", "641202"), 0);
        // Two count rows, one for each of the two goods scanned.
        assertEquals(2, server.table("stockCounts").size());
        assertEquals(2, TestSupport.warehouseStock(server, "40001", "40001", "641201"), 0);
        assertEquals(0, TestSupport.warehouseStock(server, "40001", "40004", "641201"), 0);
        // The page is ready for the next position.
        assertEquals("", text(page, R.id.tv_on_location));
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void countOfAPositionOpenedForItReturnsToItsCallerOnceSubmitted() throws Exception {
        // The goods location page opens the count of its position with type 2 and waits for its result.
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        clearStarted();
        // With PD_TYPE "2" and POSITION_NAME passed in, the position is filled without a scan,
        // which is what the next wait checks.
        ARouter.getInstance().build("/dis/noListInventory").withString("PD_TYPE", "2").withString("POSITION_NAME", "MIX-01").navigation();
        Activity page = open(waitForStarted());
        waitUntil(() -> "MIX-01".equals(text(page, R.id.tv_on_location)));
        scan(page, "6900000641202");
        waitUntil(() -> page.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        Thread.sleep(1300);
        page.findViewById(R.id.btn_submit).performClick();
        // The white lamps are not counted: asked, the user submits without them.
        android.app.Dialog[] asked = new android.app.Dialog[1];
        waitUntil(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_cancel) != null) {
                    asked[0] = d;
                }
            }
            return asked[0] != null;
        });
        Thread.sleep(1300);
        asked[0].findViewById(R.id.tv_cancel).performClick();
        // Only the black lamp was scanned, so its stock becomes the count of 1.
        waitUntil(() -> stockOn("641101", "641202") == 1);
        // Its count stored, the page goes back to the goods location page with its result.
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void countWithoutOrderRefusesAPositionNotInTheStore() throws Exception {
        LabelCacheHelper.setInventoryType("无单盘点");
        Activity page = open(tapLabel(PdaMenu.PDA_INVENTORY));
        // S-01 is a position of the other warehouse.
        scan(page, "S-01");
        // Matched with contains, as the toast may carry other text around the message.
        waitUntil(() -> toast().contains("no position S-01"));
        assertEquals("", text(page, R.id.tv_on_location));
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void outOfWarehouseWithoutOrderTakesTheScannedGoodsOffThePosition() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_OUT_OF_WAREHOUSE);
        assertEquals(OutOfWarehouseActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        scan(page, "A-01-01");
        // After the position scan, its list holds one row, the goods stored there.
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_location)));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each scan is counted once its goods are looked up: the stock-out waits for both.
        scan(page, "6900000000011");
        waitUntil(() -> "1".equals(checked(list)));
        scan(page, "6900000000011");
        waitUntil(() -> "2".equals(checked(list)));
        Thread.sleep(1300);
        page.findViewById(R.id.btn_submit).performClick();
        // Polls until the stored quantity of this sku on this position reaches 38, the value once
        // the two scanned units leave.
        waitUntil(() -> stockOn("80001", "71001") == 38);
        waitUntil(() -> toast().contains(page.getString(df.jky.pda.common.R.string.common_out_of_stock_success)));
        // The page is emptied for the next stock-out.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void outOfWarehouseRefusesAnUnknownCodeAndASecondPosition() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_OUT_OF_WAREHOUSE));
        scan(page, "NOPE-1");
        waitUntil(() -> toast().contains("no goods or position NOPE-1"));
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_location)));
        // With A-01-01 already chosen, a second position code is refused and the page keeps the
        // first position and its one row.
        scan(page, "A-01-02");
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_please_scan_correct_barcode_or_sn)));
        assertEquals("A-01-01", text(page, R.id.tv_location));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** The stock-out count shown in the first row of the list. */
    private static String checked(RecyclerView list) {
        // Measuring and laying out at 480 by 4000 makes the RecyclerView bind its rows, since
        // findViewHolderForAdapterPosition only returns holders of laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // An empty string when row 0 is not bound yet, so a waitUntil on it keeps polling instead
        // of failing.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.et_checked_count)).getText().toString();
    }

    /**
     * Sums quantity over every stock row matching both ids, so several rows on one position and
     * sku add up; 0 when none match.
     */
    private double stockOn(String positionsId, String skuId) {
        double sum = 0;
        // Walks the table while holding the server's monitor, so the walk cannot overlap other
        // code that synchronizes on the same object.
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(st.get("positionsId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the callers' contains and endsWith
        // never meet a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        // If several labels share the tag code, the last one found is used; the assert names the
        // menu when none is found.
        LabelItemBean item = null;
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        // Cleared after the main page starts, so waitForStarted returns the page opened by the
        // tap.
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        // Row 0 is the only label saved just above, so this tap opens the wanted menu.
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so the intent must name its
        // component; raw types let any activity class through.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // Recorded before setup, so tearDown still reaches it if setup throws.
        opened.add(c);
        // setup runs create, start and resume with the given intent, and idle then drains the main
        // looper.
        c.setup();
        idle();
        return (Activity) c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is no longer busy. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // Consecutive scans are spaced by 1.3 s, the same gap used before taps.
        Thread.sleep(1300);
        // Pages that do not implement IProgress pass at once; others are waited on until their
        // progress ends.
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        assertNotNull(edit);
        // The whole code is set in one call, as a scanner would type it.
        edit.setText(code);
        idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the row is not bound; rows are bound by the measure and layout above.
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array slot; when none starts in time the error shows the last toast as a hint.
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
