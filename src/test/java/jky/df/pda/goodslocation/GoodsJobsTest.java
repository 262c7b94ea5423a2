package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.TestSupport;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.activity.ConfirmOutActivity;
import jky.df.pda.goodslocation.activity.GoodsWeightActivity;
import jky.df.pda.goodslocation.activity.WaitingForDistributionActivity;
import jky.df.pda.goodslocation.activity.OutStoreCheckActivity;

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
import java.util.List;

import wms.server.WmsServer;

/** The goods module's main-menu pages, each opened by tapping its label on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's changes to
     * the tables.
     */
    private WmsServer server;
    /**
     * Controllers in the order open built them; openFromMenu relies on this order, and tearDown
     * walks it to destroy every page.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Speech is set up from the cached TTS settings before any page is created.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        // The login is stored for store 40001 before any page opens; pages built later read it.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // The store's owners, as SelectStorePresenter stores them once the store is chosen.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each page is paused, stopped and destroyed on its own; a page that already finished
            // throws, and catching that lets the remaining pages and server.stop still run.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped only after every page is destroyed, so the pages go down while the server still
        // answers.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void goodsWeighingStoresTheWeightTypedForTheScannedGoods() throws Exception {
        // Weights typed by hand (the Bluetooth scale is a device this host has not).
        DFCacheHelper.setGoodsWeightType("手动输入");
        GoodsWeightActivity page = openFromMenu(PdaMenu.PDA_GOODS_WEIGHING, GoodsWeightActivity.class);
        scanWhenIdle(page, "6900000000011");
        // Polls until the scan's lookup has filled in the goods name; the null check covers the
        // view not being present yet.
        waitUntil(() -> {
            TextView name = page.findViewById(R.id.tv_good_name);
            return name != null && "T-shirt".equals(name.getText().toString());
        });
        ((TextView) page.findViewById(R.id.edt_goods_weight)).setText("350");
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "350".equals(goodsField("71001", "weight")));
        assertEquals("g", goodsField("71001", "weightUnit"));
    }

    @Test
    public void waitingForDistributionListsTheWaitingOrdersAndScanNarrowsThem() throws Exception {
        WaitingForDistributionActivity page = openFromMenu(PdaMenu.PDA_WAITING_FOR_DISTRIBUTION, WaitingForDistributionActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview_orders);
        // The list loads asynchronously, so the test waits for one order before checking the
        // other.
        waitUntil(() -> texts(list).contains("XS-0001"));
        assertTrue(texts(list).contains("XS-0002"));
        // Scanning YT0002 must drop XS-0001 while XS-0002 stays in the list.
        scanWhenIdle(page, "YT0002");
        waitUntil(() -> !texts(list).contains("XS-0001"));
        assertTrue(texts(list).contains("XS-0002"));
    }

    @Test
    public void confirmOutConfirmsAScannedOrderAndCountsIt() throws Exception {
        ConfirmOutActivity page = openFromMenu(PdaMenu.PDA_CONFIRM_OUT, ConfirmOutActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview_orders);
        ScanEditText edit = page.findViewById(R.id.searchEt);
        // XS-0651 is inspected: ready to leave.
        edit.setText("XS-0651");
        idle();
        waitUntil(() -> texts(list).toString().contains("XS-0651"));
        View confirm = page.findViewById(R.id.btn_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        waitUntil(() -> "1".equals(((TextView) page.findViewById(R.id.tv_out_order_count)).getText().toString()));
        assertEquals("out", outboundStatus("XS-0651"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void confirmOutRefusesAnOrderNotYetInspected() throws Exception {
        ConfirmOutActivity page = openFromMenu(PdaMenu.PDA_CONFIRM_OUT, ConfirmOutActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview_orders);
        ((ScanEditText) page.findViewById(R.id.searchEt)).setText("XS-0002");
        idle();
        waitUntil(() -> texts(list).toString().contains("XS-0002"));
        // The confirm button is tapped at once, with no delay, unlike the presale test in
        // GoodsFlowJobsTest.
        page.findViewById(R.id.btn_confirm).performClick();
        // Its row is still waiting for its check: the confirmation is refused with that reason.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(app().getString(R.string.location_documents_to_be_inspected_limit)));
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_out_order_count)).getText().toString());
        assertEquals("waiting", outboundStatus("XS-0002"));
    }

    @Test
    public void confirmOutTakesNoSecondOrderWhileOneWaits() throws Exception {
        ConfirmOutActivity page = openFromMenu(PdaMenu.PDA_CONFIRM_OUT, ConfirmOutActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview_orders);
        ScanEditText edit = page.findViewById(R.id.searchEt);
        // No idle() follows setText here; waitUntil keeps polling until the row appears.
        edit.setText("XS-0001");
        waitUntil(() -> texts(list).toString().contains("XS-0001"));
        // While XS-0001 is still listed, a second order is refused with a toast: the list keeps
        // one row and XS-0002's status stays unchanged.
        edit.setText("XS-0002");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_out_current_order_first)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(texts(list).toString().contains("XS-0002"));
        assertEquals("waiting", outboundStatus("XS-0002"));
    }

    @Test
    public void outboundInspectionChecksNothingForGoodsNotInTheOrder() throws Exception {
        OutStoreCheckActivity page = openFromMenu(PdaMenu.PDA_OUTBOUND_INSPECTION, OutStoreCheckActivity.class);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // The order is scanned first so that its goods list holds the T-shirt; the mug's barcode
        // then finds no line in it.
        scanWhenIdle(page, "XS-0002");
        waitUntil(() -> texts(goods).contains("T-shirt"));
        scanWhenIdle(page, "6900000000035");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_post_trade_goods_no_find)));
        assertEquals(1, goods.getAdapter().getItemCount());
        // The only row's picked count stays "0", so the refused scan checked nothing.
        assertEquals("0", ((TextView) rowView(goods, 0).findViewById(R.id.edt_picked)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the menu's page from its label on the home grid, and checks the text the grid shows for it. */
    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        // The label resource is looked up before the page opens, so the grid's text can be
        // compared afterwards.
        int label = TestSupport.homeLabel(menu);
        T page = TestSupport.openFromMenu(this::open, menu, expected);
        Activity main = opened.get(opened.size() - 2).get(); // the main menu, opened just before the page
        // Only the grid's first row is read, so the test expects the chosen menu to be the first
        // entry the grid shows.
        View row = rowView(main.findViewById(df.jky.pda.R.id.recycleview), 0);
        assertEquals(app().getString(label), ((TextView) row.findViewById(df.jky.pda.R.id.tv_name)).getText().toString());
        return page;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // With a null intent the activity is built with its default intent.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup runs the page through create, start and resume; idle then runs the queued work, so
        // the returned page has completed its first pass.
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    /** A field of a goods row of the server stand-in. */
    private String goodsField(String skuId, String field) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Returns the first goods row whose skuId matches; null when that row lacks the field
            // or no row matches, and equals against a literal handles null.
            for (com.google.gson.JsonElement e : server.table("goods")) {
                com.google.gson.JsonObject g = e.getAsJsonObject();
                if (skuId.equals(g.get("skuId").getAsString())) {
                    return g.has(field) ? g.get(field).getAsString() : null;
                }
            }
        }
        return null;
    }

    /** The status the server stand-in holds for an outbound order. */
    private String outboundStatus(String orderNo) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Returns the first order with that number, or null when none exists.
            for (com.google.gson.JsonElement e : server.table("outboundOrders")) {
                if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) {
                    return e.getAsJsonObject().get("status").getAsString();
                }
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View rowView(RecyclerView list, int position) {
        // Forces a measure and a layout at 480 by 4000 pixels so the list binds the rows that fit;
        // a row outside that area has no holder and yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of the rows a list shows. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // An absent list or adapter gives an empty list, so waitUntil can poll before the page has
        // set its adapter.
        if (list == null || list.getAdapter() == null) {
            return out;
        }
        // Each adapter position is laid out and its bound row read; rows with no holder are
        // skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowView(list, i);
            if (row != null) {
                collect(row, out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Takes every text view's text, edit fields included and hidden ones too, with no
        // visibility check.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
