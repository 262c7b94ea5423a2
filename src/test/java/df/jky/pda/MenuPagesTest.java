package df.jky.pda;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.label.util.LabelUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/**
 * The main-menu pages of the distribution, goods-location and simplified-version modules: each is opened as the user
 * opens it (label tapped on the home grid of MainActivity, ARouter starts the page) and shows what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        // The member of the login and the owners of the store as store selection keeps them: the member's own goods
        // (owner id = member id, the pages' default owner) and the owners mapped to the store.
        DFCacheHelper.setMemberId("10001");
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"Demo member\"},{\"id\":\"50001\",\"name\":\"Own Goods\"},"
                + "{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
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
        server.stop();
    }

    // ------------------------------------------------------------------ distribution pages

    @Test
    public void shelvingByOrderListsTheReceiptsToShelve() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
        Activity page = openFromMenu(PdaMenu.PDA_SHELF, "com.example.distribution.activity.ontheshelf.ShelfActivity");
        // The "all" tab: the first bill waits to be shelved.
        waitUntil(() -> shows(page, "RC-0001") && shows(page, app().getString(com.example.distribution.activity.R.string.dis_stay_on_should_go_on) + "30 / 30"));
    }

    @Test
    public void shelvingByTaskListsTheShelvingTasks() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
        Activity page = openFromMenu(PdaMenu.PDA_SHELF, "com.example.distribution.activity.shelftask.ShelfTaskActivity");
        waitUntil(() -> shows(page, "ST-0001"));
    }

    @Test
    public void returnToWarehouseByOrderListsTheAfterSaleOrders() throws Exception {
        openFromMenu(PdaMenu.PDA_RETURN_TO_THE_WAREHOUSE, "com.example.distribution.aftersale.activity.TradeReturnMainActivity");
        Intent next = waitForStarted();
        assertEquals("com.example.distribution.aftersale.activity.SearchSaleBillActivity", next.getComponent().getClassName());
        Activity page = open(next);
        waitUntil(() -> shows(page, "AS-0001"));
    }

    @Test
    public void outOfWarehouseOpensReadyToScan() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, "com.example.distribution.outofwarehouse.OutOfWarehouseActivity");
        assertTitle(page, R.string.common_out_of_warehouse);
        String hint = ((TextView) page.findViewById(R.id.edt_goods_barcode)).getHint().toString();
        assertTrue(hint, hint.startsWith(app().getString(com.example.distribution.activity.R.string.dis_scan_goods_barcode_sn_location)));
    }

    @Test
    public void replenishmentBillingAddsTheGoodsOfAScannedPosition() throws Exception {
        LabelCacheHelper.setReplenishmentType("补货开单");
        Activity page = openFromMenu(PdaMenu.PDA_REPLENISHMENT_REGISTRATION, "com.example.distribution.activity.replenishment.QuickReplenishmentActivity");
        scan(page, "A-01-01");
        waitUntil(() -> shows(page, "T-shirt"));
    }

    @Test
    public void receiptSortingListsTheReceiptWaves() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_RECEIPT_SORTING, "com.example.distribution.activity.wave.ReceiveWaveFragmentActivity");
        waitUntil(() -> shows(page, "RW-0001"));
    }

    @Test
    public void inventoryTaskListsTheCountTasks() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_INTVENTORY_TASK, "com.example.distribution.activity.inventory.inventorytask.InventoryTaskActivity");
        waitUntil(() -> shows(page, "PD-0001") && shows(page, "To count"));
    }

    @Test
    public void goodsPickAndSendOpensArrivalReadyToScan() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_GOODS_PICK_AND_SEND, "com.example.distribution.activity.pickandsend.PickAndSendGoodsArrivalActivity");
        assertTitle(page, com.example.distribution.activity.R.string.dis_pick_and_send_arrival);
        assertNotNull(page.findViewById(R.id.edt_goods_barcode));
    }

    @Test
    public void unboxingOpensWithTheMembersOwnGoods() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_UNBOXING, "jky.df.pda.goodslocation.activity.UnBoxingActivity");
        waitUntil(() -> shows(page, "Demo member"));
    }

    // ------------------------------------------------------------------ simplified-store pages

    @Test
    public void mergedReceiptAddsTheScannedInboundOrder() throws Exception {
        simplifiedStore();
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        Activity page = openFromMenu(PdaMenu.PDA_RECEIPT, "com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidatedReceiptActivity");
        scan(page, "IN-0004");
        waitUntil(() -> shows(page, "IN-0004"));
    }

    @Test
    public void countWithoutOrderOpens() throws Exception {
        simplifiedStore();
        LabelCacheHelper.setInventoryType("无单盘点");
        Activity page = openFromMenu(PdaMenu.PDA_INVENTORY, "com.ixvivel.simplifiedversion.activity.inventory.NoListInventoryActivity");
        assertTitle(page, com.ixvivel.simplifiedversion.activity.R.string.sv_no_order_inventory_title);
    }

    // ------------------------------------------------------------------ helpers

    /** A store without positions (simplified mode): the main menu reads its type from the server. */
    private static void simplifiedStore() {
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        DFCacheHelper.setStoreType(0);
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"Demo member\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
    }

    /**
     * Puts the label on the home grid (as "edit my applications" does), opens the main menu, taps the label and opens
     * the page ARouter starts.
     */
    private Activity openFromMenu(PdaMenu menu, String pageClass) throws Exception {
        LabelItemBean item = null;
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        LabelUtil.saveCommonItems(Collections.singletonList(item));
        MainActivity main = open(MainActivity.class, null);
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        clearStarted();
        Thread.sleep(1300);
        View row = rowView(grid, 0);
        assertEquals(app().getString(menu.getLabelRes()), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent intent = waitForStarted();
        assertEquals(pageClass, intent.getComponent().getClassName());
        Activity page = open(intent);
        assertFalse(page.isFinishing() && !pageClass.endsWith("TradeReturnMainActivity"));
        return page;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** The page's title bar shows the text. */
    private static void assertTitle(Activity page, int text) {
        assertTrue(shows(page, app().getString(text)));
    }

    /** Scans a code: a scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) {
        ((TextView) page.findViewById(R.id.edt_goods_barcode)).setText(code);
        idle();
    }

    /** Whether a shown text of the page contains the given text. */
    private static boolean shows(Activity page, String text) {
        List<String> out = new ArrayList<>();
        collect(page.getWindow().getDecorView(), out);
        for (String s : out) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void clearStarted() {
        idle();
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = nextStarted()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(v.getClass().getSimpleName() + ":" + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
