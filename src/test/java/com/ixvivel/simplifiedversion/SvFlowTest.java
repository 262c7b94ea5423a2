/*
 * Robolectric tests that run each simplified-store job from the main menu and check what reaches
 * the WmsServer's JSON tables. openFromMenu puts one menu label on the home grid, taps it, and
 * asserts which activity class it starts before building that page through open. Each test then
 * scans codes with the TestSupport helpers, taps buttons, popup rows or dialog views, and waits on
 * server tables such as stock, inboundOrders, stockCountOrders and svStockOuts. Every test gets a
 * fresh server and store login in setUp, and every page built through open is recorded so tearDown
 * can close it before stopping the server. Page text is read through shown, which lays out the
 * decor view at a fixed size and gathers the visible TextView texts.
 */
package com.ixvivel.simplifiedversion;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.OrderForGoodsActivity;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsActivity;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.PositionBindingGoodsActivity;
import com.ixvivel.simplifiedversion.activity.inventory.HaveListInventoryActivity;
import com.ixvivel.simplifiedversion.activity.inventory.InventoryActivity;
import com.ixvivel.simplifiedversion.activity.inventory.NoListInventoryActivity;
import com.ixvivel.simplifiedversion.activity.inventory.InventoryTaskActivity;
import com.ixvivel.simplifiedversion.activity.inventory.TaskDetailActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidateReceiptGoodsActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidatedReceiptActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.InStorageOrdersActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsByPurchaseOrderActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsByQualityCheckActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsWithoutOrderActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsByPurchaseOrderActivity;
import com.ixvivel.simplifiedversion.outofwarehouse.OutOfWarehouseActivity;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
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

/** The simplified store's jobs carried through to the server stand-in, each started from its main-menu label. */
@RunWith(RobolectricTestRunner.class)
public class SvFlowTest {
    /**
     * Started in every setUp and stopped in tearDown; tests hold its monitor while reading or
     * editing its JSON tables, and row and stockOf do the same.
     */
    private WmsServer server;
    /**
     * Every controller built by open is appended here in build order, pages opened from intents
     * included, so tearDown can wind each one down even when a test fails partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Speech is set up from the cached TTS setting before the server starts and before any
        // page exists.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Each test uses the server startServer returns here, and the tests' table edits are made
        // on this instance.
        server = TestSupport.startServer();
        // Warehouse 40002 is the one every stockOf check, the added count order and the added
        // receive box use.
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        // A store without exact positions (its detail says so too): the menu opens the simplified pages.
        DFCacheHelper.setStoreType(0);
        // Every test starts with no permissions held; openFromMenu waits for the permission key
        // cache to be non-empty before it taps the home grid.
        PDAPermissionHelper.clearAllPermission();
        // The account type and the WDGJ Pro flag are set in every setUp, not left to whatever an
        // earlier test cached.
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Pages are closed in the order they were built.
        for (ActivityController<?> c : opened) {
            try {
                // pause, stop and destroy take the page down its lifecycle in that order. A page
                // the test already finished may throw here, and catching that lets the remaining
                // pages and the server still shut down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Runs only after every opened page has been wound down.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void outOfWarehouseSubmitTakesTheStock() throws Exception {
        // The store holds 16 of them.
        synchronized (server) {
            // The stock rows are edited under the server lock. Every row at position 80004 for SKU
            // 71001 gets 16, so the take-out below starts from a known amount.
            for (com.google.gson.JsonElement e : server.table("stock")) {
                if ("80004".equals(e.getAsJsonObject().get("positionsId").getAsString()) && "71001".equals(e.getAsJsonObject().get("skuId").getAsString())) {
                    e.getAsJsonObject().addProperty("quantity", 16);
                }
            }
        }
        OutOfWarehouseActivity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, OutOfWarehouseActivity.class);
        scanWhenIdle(page, "6900000000011");
        // The first scan counts one piece and lists the goods before the box is scanned.
        waitUntil(() -> shows(page, "T-shirt"));
        // The box's barcode is one of the goods' barcodes: it counts the box's 10 pieces.
        scanWhenIdle(page, "6900000000012");
        // One piece plus the box's 10 gives 11 on the page.
        waitUntil(() -> shown(page).contains("11"));
        // The page takes no tap within 1.2 s of the last one.
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        // The test waits on the server's stock-out table, not on the page, to know the submit went
        // through.
        waitUntil(() -> server.table("svStockOuts").size() == 1);
        // The success toast is expected to name the new stock-out, matched here only by the prefix
        // of its number.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("CK-66"));
        // The 16 held minus the 11 taken out leaves 5, summed over all positions by stockOf.
        assertEquals(5.0, stockOf("40002", "71001"), 0);
        // The page is cleared for the next stock-out.
        assertTrue(shown(page).toString(), !shows(page, "T-shirt"));
    }

    @Test
    public void outOfWarehouseWithNothingScannedIsRefused() throws Exception {
        OutOfWarehouseActivity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, OutOfWarehouseActivity.class);
        // A freshly opened page has the same 1.2 s tap guard, so the pause comes before the tap
        // even though nothing was scanned.
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        // Runs the main looper so the refusal toast is posted before it is read.
        idle();
        // The refusal reuses the sv_position_binding_goods_hint text, and the check compares
        // against that resource rather than a fixed string.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_position_binding_goods_hint)));
        // The refused submit left no stock-out on the server.
        assertEquals(0, server.table("svStockOuts").size());
    }

    @Test
    public void orderForGoodsSubmitSendsTheWaitingOrderOfTheGoods() throws Exception {
        // openFromMenu asserts that the find-goods-by-goods entry starts OrderForGoodsActivity.
        OrderForGoodsActivity page = openFromMenu(PdaMenu.PDA_FIND_GOODS_BY_GOODS, OrderForGoodsActivity.class);
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt"));
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        // Only XS-6601 holds nothing but the T-shirt: it is sent and its goods leave the store.
        waitUntil(() -> "sent".equals(row("outboundOrders", "orderNo", "XS-6601").get("status").getAsString()));
        // XS-6602 holds more than the T-shirt, so the submit leaves it waiting.
        assertEquals("waiting", row("outboundOrders", "orderNo", "XS-6602").get("status").getAsString());
        // The store held 6 T-shirts, the figure the view-goods and count tests also start from, so
        // sending XS-6601 took 1.
        assertEquals(5.0, stockOf("40002", "71001"), 0);
        // The page's totals are polled rather than read at once. The total must then read 5 and
        // the order count 1.
        waitUntil(() -> "5".equals(((TextView) page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_all_num)).getText().toString()));
        assertEquals("1", ((TextView) page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_order_num)).getText().toString());
    }

    @Test
    public void receivingByOrderStoresTheScannedGoodsInTheStore() throws Exception {
        // This test sets no receive model, and openFromMenu asserts that the receipt entry starts
        // the in-storage orders list.
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        waitUntil(() -> shows(orders, "IN-0004"));
        // Only this store's orders: the main warehouse's open order is not offered.
        assertTrue(shown(orders).toString(), !shows(orders, "IN-0001"));
        // Nothing of it is received yet, and it was made when its row says.
        assertTrue(shown(orders).toString(), shown(orders).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_instore_to_do)));
        // The row must show the order's creation time exactly as the server holds it.
        assertTrue(shown(orders).toString(), shows(orders, "2026-12-03 08:45:00"));
        RecyclerView list = orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview_orders);
        Thread.sleep(1300);
        // RecyclerView creates and binds row views only in a layout pass, so the list is laid out
        // before the holder at position 0 is requested.
        layOut(list);
        // Position 0 is taken to be IN-0004, the order the list was just seen to show.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt"));
        // Two scans, each waited on by count, give 2 of the 5 due on the order.
        count(page, "6900000000011");
        count(page, "6900000000011");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // 2 of the 5 due: the page asks before receiving short.
        confirmDialog();
        // The line's received quantity reaches 2 only after the short-receipt dialog is confirmed.
        waitUntil(() -> row("inboundOrders", "inNo", "IN-0004").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble() == 2);
        // The 6 held plus the 2 received gives 8.
        assertEquals(8.0, stockOf("40002", "71001"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void countWithoutOrderSetsTheStoreStockToTheCountedAmount() throws Exception {
        // The inventory type value stored before opening makes the count entry start
        // NoListInventoryActivity, which openFromMenu checks by class name.
        LabelCacheHelper.setInventoryType("无单盘点");
        NoListInventoryActivity page = openFromMenu(PdaMenu.PDA_INVENTORY, NoListInventoryActivity.class);
        // This first scan both shows the goods and counts one piece, so with the two counted scans
        // below the total is 3.
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt"));
        count(page, "6900000000011");
        count(page, "6900000000011");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        waitUntil(() -> server.table("svStockCounts").size() == 1);
        // The stock is set to the counted 3, not reduced by it.
        assertEquals(3.0, stockOf("40002", "71001"), 0);
        // The count record keeps 6 as its book quantity, the stock before the count.
        assertEquals(6.0, server.table("svStockCounts").get(0).getAsJsonObject().get("bookQuantity").getAsDouble(), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_inventory_success)));
        assertTrue(shown(page).toString(), !shows(page, "T-shirt"));
    }

    @Test
    public void countByOrderCompletedSetsTheStoreStockToTheCountAndLeavesTheCountingList() throws Exception {
        // Here the count entry is expected to start the count orders list, which openFromMenu
        // asserts by class.
        InventoryActivity orders = openFromMenu(PdaMenu.PDA_INVENTORY, InventoryActivity.class);
        // Waiting for PD-0002 makes sure the list has loaded before it is laid out and tapped.
        waitUntil(() -> shows(orders, "PD-0002"));
        RecyclerView list = orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        Thread.sleep(1300);
        layOut(list);
        // The first row is taken to be PD-0002.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        HaveListInventoryActivity page = open(HaveListInventoryActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt"));
        // Two counted scans make the line's count 2.
        count(page, "6900000000011");
        count(page, "6900000000011");
        // Menu: complete the count, which saves it first.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        // The latest popup window is the title bar's menu that was just opened. Its items are a
        // RecyclerView, which is laid out before one is picked.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        layOut(items);
        // Position 3 of the popup's list is the complete entry.
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Completion is checked on the server: the order's status becomes done and its first
        // line's counted quantity is 2.
        waitUntil(() -> "done".equals(row("stockCountOrders", "countNo", "PD-0002").get("status").getAsString()));
        assertEquals(2, row("stockCountOrders", "countNo", "PD-0002").getAsJsonArray("lines").get(0).getAsJsonObject().get("countedQuantity").getAsDouble(), 0);
        // The count is the store's stock now (6 before).
        assertEquals(2.0, stockOf("40002", "71001"), 0);
        // Completing closes the page.
        waitUntil(page::isFinishing);
        // The completed order is no longer among those to count.
        InventoryActivity again = openFromMenu(PdaMenu.PDA_INVENTORY, InventoryActivity.class);
        // Waiting for PD-6601 proves the reopened list has loaded, so the absence of PD-0002 below
        // is not just a list that has not loaded yet.
        waitUntil(() -> shows(again, "PD-6601"));
        assertTrue(!shows(again, "PD-0002"));
    }

    @Test
    public void countByOrderAddsUnlistedGoodsOfTheOrdersOwner() throws Exception {
        // Goods beyond the order may be added. The order counts Own Goods' stock, and the scanned barcode also names a
        // partner's goods, listed first.
        df.jky.pda.router.bean.ConfigBean add = new df.jky.pda.router.bean.ConfigBean();
        // The allow-add-goods flag is set both in the cached user config here and in the server's
        // configs table below, so the handheld's cache and the server agree.
        add.setCfgKey(df.jky.pda.common.bean.UserConfigKeys.CFG_IS_ALLOW_ADDGOODS_FORINVENTORY.getCfgKey());
        add.setCfgValue("1");
        df.jky.pda.router.bean.UserConfigBean user = new df.jky.pda.router.bean.UserConfigBean();
        user.setConfigList(new ArrayList<>(Collections.singletonList(add)));
        df.jky.pda.router.cache.UserCache.putUser(user);
        synchronized (server) {
            // Added under the server lock with the same key as the cached config.
            server.table("configs").add(com.google.gson.JsonParser.parseString("{\"cfgKey\": \"" + add.getCfgKey() + "\", \"cfgValue\": \"1\"}"));
            // row hands back the server's own object, so this edit changes the order itself,
            // making owner 50001 (Own Goods) the one it counts. The enclosing lock covers the
            // edit.
            row("stockCountOrders", "countNo", "PD-0002").addProperty("ownerId", "50001");
            com.google.gson.JsonArray goods = server.table("goods");
            // The goods table is rebuilt in place with the partner's goods first. A deep copy
            // keeps the original rows, the table is emptied one row at a time, the partner row is
            // added, and the originals follow it.
            com.google.gson.JsonArray rest = goods.deepCopy();
            while (goods.size() > 0) {
                goods.remove(0);
            }
            // The partner's goods reuse barcode 6900000000028 under owner 50002, so a scan of that
            // code matches two goods and the partner's comes first.
            goods.add(com.google.gson.JsonParser.parseString("{\"goodsId\": \"70092\", \"goodsNo\": \"G-PSHIRT\", \"goodsName\": \"Partner shirt\", "
                    + "\"skuId\": \"71092\", \"skuName\": \"Partner shirt L\", \"skuBarcode\": \"6900000000028\", \"unitName\": \"piece\", "
                    + "\"ownerId\": \"50002\", \"isSerial\": \"0\", \"isBatch\": \"0\"}"));
            goods.addAll(rest);
        }
        HaveListInventoryActivity page = openCountOrder("PD-0002");
        waitUntil(() -> shows(page, "T-shirt"));
        // The shared barcode is scanned once, and count waits for the page's texts to change.
        count(page, "6900000000028");
        // The order's owner's goods join the count; the partner's do not.
        waitUntil(() -> shows(page, "T-shirt black L"));
        // The partner's goods are found first but are not added, because the order counts owner
        // 50001.
        assertTrue(shown(page).toString(), !shows(page, "Partner shirt"));
    }

    @Test
    public void countByOrderHungUpKeepsItsScannedSerials() throws Exception {
        // PD-6601 is counted by serial: scanning SN6601 records that serial on the page.
        HaveListInventoryActivity page = openCountOrder("PD-6601");
        waitUntil(() -> shows(page, "Phone"));
        count(page, "SN6601");
        // Hang up: the count stays on the handheld and the page closes.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        // The title bar's first right-side view opens a popup. Its item at position 1 hangs the
        // count up, and a confirm dialog follows.
        RecyclerView items = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        layOut(items);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Thread.sleep(1300);
        confirmDialog();
        waitUntil(page::isFinishing);
        HaveListInventoryActivity again = openCountOrder("PD-6601");
        waitUntil(() -> shows(again, "Phone"));
        // The serial counted before the hang-up is not counted twice.
        scanWhenIdle(again, "SN6601");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_sn_scaned_format)));
    }

    @Test
    public void countByOrderOfMoreThanAPageOfGoodsLoadsTheNextPageOnItsLastGoods() throws Exception {
        // 2001 goods lines: the page takes 2000 at a time, the last two lines are other goods.
        synchronized (server) {
            com.google.gson.JsonArray lines = row("stockCountOrders", "countNo", "PD-0002").getAsJsonArray("lines");
            for (int i = 1; i < 2001; i++) {
                com.google.gson.JsonObject line = lines.get(0).getAsJsonObject().deepCopy();
                // Copy 1999 becomes SKU 71002 and copy 2000 becomes SKU 660302, while all other
                // copies repeat 71001. At 2000 lines a page, index 1999 (71002) is the last line
                // of the first page and index 2000 (660302) is the only line of the second.
                line.addProperty("skuId", i == 1999 ? "71002" : i == 2000 ? "660302" : "71001");
                lines.add(line);
            }
        }
        HaveListInventoryActivity page = openCountOrder("PD-0002");
        waitUntil(() -> shows(page, "T-shirt"));
        // Reaching the 2000th goods loads the rest, which a scan then finds. Progress: 2 of 2001 goods counted.
        count(page, "6900000000028");
        Thread.sleep(1300);
        // The second page's goods can only be found after that load.
        scanWhenIdle(page, "6900000066020");
        waitUntil(() -> shows(page, "Gift set"));
        // Two lines counted of 2001 gives 2 × 100 / 2001 ≈ 0.09995, checked to within 0.001.
        assertEquals(2 * 100f / 2001, page.getProgressBar().getProgress(), 0.001);
    }

    /** Opens the count order's page from the main menu's count orders. */
    private HaveListInventoryActivity openCountOrder(String countNo) throws Exception {
        // Same path as the count-order test, except that the order is found by its number rather
        // than by its place in the list.
        InventoryActivity orders = openFromMenu(PdaMenu.PDA_INVENTORY, InventoryActivity.class);
        waitUntil(() -> shows(orders, countNo));
        RecyclerView list = orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        Thread.sleep(1300);
        layOut(list);
        // Only rows present as children after the layout are searched. Each row's texts are
        // joined, and the row holding the count number is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.toString().contains(countNo)) {
                list.getChildAt(i).performClick();
            }
        }
        // The started intent is then built into the count page by open.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        return open(HaveListInventoryActivity.class, next);
    }

    @Test
    public void countByOrderOfTooManyDetailsSplitsTheOrderIntoCountTasks() throws Exception {
        // An order of 10000 details on the store's two positions: too many to count at once.
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        // Even indexes go to position 80004 and odd ones to 661101, giving 5000 lines on each.
        // Every line has a book quantity of 1 and no counted quantity.
        for (int i = 0; i < 10000; i++) {
            com.google.gson.JsonObject line = new com.google.gson.JsonObject();
            line.addProperty("positionsId", i % 2 == 0 ? "80004" : "661101");
            line.addProperty("skuId", "71001");
            line.addProperty("bookQuantity", 1);
            line.add("countedQuantity", com.google.gson.JsonNull.INSTANCE);
            lines.add(line);
        }
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        // The order is open, belongs to warehouse 40002, and has id 94009, which the split tasks
        // point back to.
        order.addProperty("countId", "94009");
        order.addProperty("countNo", "PD-0009");
        order.addProperty("warehouseId", "40002");
        order.addProperty("status", "open");
        order.add("lines", lines);
        synchronized (server) {
            // Added to the count orders table under the server lock.
            server.table("stockCountOrders").add(order);
        }
        InventoryActivity orders = openFromMenu(PdaMenu.PDA_INVENTORY, InventoryActivity.class);
        waitUntil(() -> shows(orders, "PD-0009"));
        RecyclerView list = orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        Thread.sleep(1300);
        layOut(list);
        // The row is picked by the order number PD-0009 rather than by its list position.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.toString().contains("PD-0009")) {
                list.getChildAt(i).performClick();
            }
        }
        // The page offers to split it, then asks how (by area, at most 5000 pieces a task).
        tapInLatestDialog(com.ixvivel.simplifiedversion.activity.R.id.tvCopy, com.ixvivel.simplifiedversion.activity.R.id.tvSplit);
        // Both dialogs carry a tvSplit view. The mark ids tell them apart, so this tap waits for
        // the dialog that holds positionCount.
        tapInLatestDialog(com.ixvivel.simplifiedversion.activity.R.id.positionCount, com.ixvivel.simplifiedversion.activity.R.id.tvSplit);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_gen_pd_task_success)));
        // Each split task is recorded as its number and line count, in table order, so a single
        // string compare checks both names and sizes.
        List<String> tasks = new ArrayList<>();
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("stockCountOrders")) {
                // The has check comes first because other count orders carry no sourcePdId.
                if (e.getAsJsonObject().has("sourcePdId") && "94009".equals(e.getAsJsonObject().get("sourcePdId").getAsString())) {
                    tasks.add(e.getAsJsonObject().get("countNo").getAsString() + " " + e.getAsJsonObject().getAsJsonArray("lines").size());
                }
            }
        }
        // One task a position: each holds 5000 pieces, the most a task takes.
        assertEquals("[PD-0009-1 5000, PD-0009-2 5000]", tasks.toString());
    }

    @Test
    public void countTaskSubmitStoresTheScannedCountOnTheTask() throws Exception {
        InventoryTaskActivity tasks = openFromMenu(PdaMenu.PDA_INTVENTORY_TASK, InventoryTaskActivity.class);
        waitUntil(() -> shows(tasks, "PD-0002"));
        RecyclerView list = tasks.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        Thread.sleep(1300);
        layOut(list);
        // The first task row is taken to be PD-0002.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = TestSupport.waitForNextActivity(tasks);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        TaskDetailActivity page = open(TaskDetailActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt"));
        // One counted scan, so the submit must store 1 on the task's first line.
        count(page, "6900000000011");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        waitUntil(() -> {
            // countedQuantity may be missing or JSON null until the submit lands, and getAsDouble
            // would throw on either, so both cases are ruled out first.
            com.google.gson.JsonElement q = row("stockCountOrders", "countNo", "PD-0002").getAsJsonArray("lines").get(0).getAsJsonObject().get("countedQuantity");
            return q != null && !q.isJsonNull() && q.getAsDouble() == 1;
        });
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_inventory_success)));
    }

    @Test
    public void viewGoodsCountSetsTheStoreStock() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        // 0000 matches no goods: the page toasts that and lists nothing.
        scanWhenIdle(page, "0000");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no goods 0000"));
        assertTrue(shown(page).toString(), !shows(page, "T-shirt"));
        scanWhenReady(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt"));
        // The store holds 6 of them.
        assertTrue(shown(page).toString(), shown(page).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_goods_stock_all) + "6"));
        // find walks the whole view tree, and list rows exist as children only after a layout, so
        // the decor view is laid out first.
        layOut(page.getWindow().getDecorView());
        View count = find(page.getWindow().getDecorView(), com.ixvivel.simplifiedversion.activity.R.id.tv_inventory);
        assertNotNull(shown(page).toString(), count);
        // The count view opens a dialog; idle lets it show before it is fetched.
        count.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no count dialog; last toast: " + ShadowToast.getTextOfLatestToast(), dialog);
        ((TextView) dialog.findViewById(com.ixvivel.simplifiedversion.activity.R.id.et_count)).setText("4");
        dialog.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_ok).performClick();
        // Setting the amount writes one count record, and the stock becomes 4 regardless of the 6
        // it held.
        waitUntil(() -> server.table("svStockCounts").size() == 1);
        assertEquals(4.0, stockOf("40002", "71001"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_inventory_success)));
    }

    @Test
    public void viewGoodsCountOfAPositionSetsTheStockOfThatPosition() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        // S-02 keeps one phone (the store has 3): its row is counted by the stock row's id alone.
        scanWhenIdle(page, "S-02");
        waitUntil(() -> shows(page, "Phone"));
        layOut(page.getWindow().getDecorView());
        find(page.getWindow().getDecorView(), com.ixvivel.simplifiedversion.activity.R.id.tv_inventory).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.ixvivel.simplifiedversion.activity.R.id.et_count)).setText("4");
        dialog.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_ok).performClick();
        // Only S-02's row changes, from 1 to 4, while the other positions keep their 2. The
        // store's total goes from 3 to 3 - 1 + 4 = 6.
        waitUntil(() -> stockOf("40002", "660301") == 6);
    }

    /** Taps the submit button of the confirm dialog shown last. */
    private static void confirmDialog() throws InterruptedException {
        // Waits until the latest dialog is showing, then taps its tv_submit view and drains the
        // main looper.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_submit).performClick();
        idle();
    }

    /**
     * Depth-first search in child order, root included, that returns the first view with the id,
     * or null when there is none.
     */
    private static View find(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void receivingWithoutOrderPutsTheScannedGoodsIntoTheStore() throws Exception {
        // The receive model value makes the receipt entry start the page for receiving without an
        // order, which openFromMenu checks by class.
        LabelCacheHelper.setReceiveGoodsModel("无单收货");
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        // The scan field listens once the page has its settings and stock-in types (two requests in turn); it gets its
        // hint then (the layout's own hint stands before).
        waitUntil(() -> String.valueOf(page.getScanEdit().getHint()).startsWith(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receivegoods_hint)));
        // The first scan shows the goods and counts one piece, and the counted scan makes it 2.
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> shows(page, "T-shirt black L"));
        count(page, "6900000000028");
        Thread.sleep(1300);
        // After the tap guard's pause, the confirm tap also waits until the page shows no
        // progress.
        waitUntil(() -> !page.isProgressing());
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // Two scans put two pieces of SKU 71002 into the store.
        assertEquals(2.0, stockOf("40002", "71002"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void mergedReceiptReceivesTheGoodsOfSeveralOrders() throws Exception {
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        // Each scanned inbound order number adds that order to the list, and both must show before
        // confirming.
        scanWhenIdle(orders, "IN-0004");
        waitUntil(() -> shows(orders, "IN-0004"));
        scanWhenIdle(orders, "IN-6601");
        waitUntil(() -> shows(orders, "IN-6601"));
        Thread.sleep(1300);
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // Confirming opens the goods page for the chosen orders.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ConsolidateReceiptGoodsActivity page = open(ConsolidateReceiptGoodsActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt black L"));
        // One T-shirt (71001) and one black L (71002), each counted and waited for.
        count(page, "6900000000011");
        count(page, "6900000000028");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        confirmDialog();
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // Each order's first line received 1, all under a single receipt record.
        assertEquals(1.0, row("inboundOrders", "inNo", "IN-0004").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        assertEquals(1.0, row("inboundOrders", "inNo", "IN-6601").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        // 6 + 1 = 7 for SKU 71001, and 0 + 1 = 1 for SKU 71002.
        assertEquals(7.0, stockOf("40002", "71001"), 0);
        assertEquals(1.0, stockOf("40002", "71002"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
        // Received short: the page stays open with what is left of the orders.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void purchaseArrivalReceivesAgainstTheStoresPurchaseOrders() throws Exception {
        LabelCacheHelper.setReceiveGoodsModel("采购到货");
        // The owners of the store, as choosing the store stores them.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        ReceiveGoodsByPurchaseOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsByPurchaseOrderActivity.class);
        // The store's own position first, then the goods.
        scanWhenIdle(page, "S-01");
        waitUntil(() -> shows(page, "S-01"));
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt white M"));
        // A wait whose condition never holds gives the page the full span of 2 passed to waitFor
        // before the supplier tap.
        TestSupport.waitFor(() -> false, 2);
        // The supplier is chosen from the member's suppliers.
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.li_suppliers).performClick();
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        RecyclerView suppliers = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        layOut(suppliers);
        // The first supplier in the popup list is chosen.
        suppliers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // The receipt is booked against IN-0004: its first line's received quantity becomes 1, and
        // the stock rises from 6 to 7.
        waitUntil(() -> row("inboundOrders", "inNo", "IN-0004").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble() == 1);
        assertEquals(7.0, stockOf("40002", "71001"), 0);
    }

    @Test
    public void viewGoodsOfAPositionBindsTheScannedGoodsToIt() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        // Scanning position S-01 shows it, and its confirm view opens the binding page.
        scanWhenIdle(page, "S-01");
        waitUntil(() -> shows(page, "S-01"));
        layOut(page.getWindow().getDecorView());
        Thread.sleep(1300);
        find(page.getWindow().getDecorView(), com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        PositionBindingGoodsActivity bind = open(PositionBindingGoodsActivity.class, next);
        scanWhenIdle(bind, "6900000000028");
        waitUntil(() -> shows(bind, "T-shirt"));
        Thread.sleep(1300);
        bind.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // One binding row appears, tying S-01's position id 80004 to SKU 71002, the goods of the
        // scanned barcode.
        waitUntil(() -> server.table("positionGoods").size() == 1);
        com.google.gson.JsonObject bound = server.table("positionGoods").get(0).getAsJsonObject();
        assertEquals("80004", bound.get("positionsId").getAsString());
        assertEquals("71002", bound.get("skuId").getAsString());
        // The binding page closes once the binding is saved.
        waitUntil(bind::isFinishing);
    }

    @Test
    public void receivingAnOrderToCheckGoesByQualityCheck() throws Exception {
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        waitUntil(() -> shows(orders, "IN-0004"));
        // Scanning IN-6602 on the list opens its page directly, and the started page must be the
        // quality-check one.
        scanWhenIdle(orders, "IN-6602");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsByQualityCheckActivity page = open(ReceiveGoodsByQualityCheckActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt"));
        // Only one of the 2 due is counted at first.
        count(page, "6900000000011");
        Thread.sleep(1300);
        // A checked order is received whole: 1 of 2 is refused.
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_qc_receiving_uncompelete)));
        // The refusal sends no receipt.
        assertEquals(0, server.table("svReceipts").size());
        // The second scan completes the order: received 2, stock 6 + 2 = 8, and the order becomes
        // done.
        count(page, "6900000000011");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        waitUntil(() -> row("inboundOrders", "inNo", "IN-6602").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble() == 2);
        assertEquals(8.0, stockOf("40002", "71001"), 0);
        assertEquals("done", row("inboundOrders", "inNo", "IN-6602").get("status").getAsString());
    }

    private com.google.gson.JsonObject row(String table, String field, String value) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table(table)) {
                // Compares value against the field read as a string; the first match in table
                // order wins.
                if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    // The server's own object is returned, so edits to it change the server's
                    // data. Callers that edit it hold the lock themselves, as the owner edit does.
                    return e.getAsJsonObject();
                }
            }
        }
        // A missing row fails the test with the table and value named, rather than returning null.
        throw new AssertionError("no " + table + " row " + value);
    }

    private double stockOf(String warehouseId, String skuId) {
        // Sums the quantity of every stock row for the warehouse and SKU across all positions. For
        // example, the S-02 test sees 4 at S-02 plus 2 elsewhere as 6.
        double sum = 0;
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("stock")) {
                com.google.gson.JsonObject st = e.getAsJsonObject();
                if (warehouseId.equals(st.get("warehouseId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ helpers

    /** Puts the menu's label on the home grid, opens the main menu, taps the label and opens the page it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        LabelManager labels = LabelManagerFactory.getLabelManager();
        LabelItemBean item = null;
        // The loop keeps the last label whose tag code matches the menu's.
        for (LabelItemBean b : labels.getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        // Fails with the menu's name when no label has its tag code.
        assertNotNull(menu.name(), item);
        // Saving this one label as the common items puts it at position 0 of the home grid, which
        // is where the tap below looks.
        labels.saveCommonItems(Collections.singletonList(item));
        // MainActivity is built without an intent.
        MainActivity main = open(MainActivity.class, null);
        // The tap waits until the permission key has been cached, then the looper is drained.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        idle();
        // The empty loop drains every activity the main menu started on its own, so the next
        // started activity read below is the one the tap starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the main menu started
        }
        // The home grid takes one tap per 1.2 s: tap at a person's pace.
        Thread.sleep(1300);
        layOut(grid);
        // Position 0 must be the saved label, checked by its shown name against the label's string
        // resource.
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals(app().getString(item.getLabelRes()),
                ((TextView) row.itemView.findViewById(df.jky.pda.R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The tapped label must start the expected class, and that intent then builds the page.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return (T) open(expected, next[0]);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no intent, the activity gets Robolectric's default one.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // Recorded before setup, so a page that fails while starting is still wound down in
        // tearDown.
        opened.add(c);
        // setup runs create, start and resume and makes the page visible; idle then drains the
        // main looper.
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    /** A scan that counts goods: waits until the page shows the count (scans may ask the stand-in first). */
    private static void count(Activity page, String code) throws InterruptedException {
        // Snapshot of the page's texts before the scan. The wait ends once the texts differ in any
        // way, such as a new count or a new row.
        List<String> before = shown(page);
        scanWhenIdle(page, code);
        waitUntil(() -> !shown(page).equals(before));
    }

    /** Taps the view tapId of the dialog shown last, once it is the one holding the view markId. */
    private static void tapInLatestDialog(int markId, int tapId) throws InterruptedException {
        // The mark id identifies which dialog is showing, and the tap view is then looked up in
        // that same latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(markId) != null);
        // Pause for the 1.2 s tap guard before tapping.
        Thread.sleep(1300);
        ShadowDialog.getLatestDialog().findViewById(tapId).performClick();
        idle();
    }

    /** Whether one of the texts the page shows holds the text. */
    private static boolean shows(Activity page, String text) {
        // Substring match over each text, so "T-shirt" also matches "T-shirt black L".
        for (String s : shown(page)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts the page shows, list rows included. */
    private static List<String> shown(Activity page) {
        // The page is laid out on every call, so rows added since the last look are present as
        // views.
        View root = page.getWindow().getDecorView();
        layOut(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void layOut(View v) {
        // A fixed 480 by 4000 exact size, tall enough that long lists place many rows as children.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static void collect(View v, List<String> out) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons and edit fields count too, so field contents and
        // button labels appear in the list; children of a TextView are never visited.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static Application app() {
        // Robolectric's application for this test, used for strings and for the shadowed popup
        // windows and started activities.
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void outOfWarehouseOfAnAccountWithOneOwnerTakesOutForThatOwner() throws Exception {
        // The account's one configured owner is not the member itself.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
        OutOfWarehouseActivity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, OutOfWarehouseActivity.class);
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt"));
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        waitUntil(() -> server.table("svStockOuts").size() == 1);
        // The stock-out names 50002, the only owner configured for the account.
        assertEquals("50002", server.table("svStockOuts").get(0).getAsJsonObject().get("ownerId").getAsString());
    }

    @Test
    public void receivingByQualityCheckRefusesABoxScannedTwice() throws Exception {
        // Boxes are in use; one T-shirt of order IN-6602 waits in a receive box of the store.
        df.jky.pda.router.bean.ConfigBean box = new df.jky.pda.router.bean.ConfigBean();
        // Boxes are enabled both in the cached user config and in the server's configs table.
        box.setCfgKey(df.jky.pda.common.bean.UserConfigKeys.IS_BOX_ENABLE.getCfgKey());
        box.setCfgValue("1");
        df.jky.pda.router.bean.UserConfigBean user = new df.jky.pda.router.bean.UserConfigBean();
        user.setConfigList(new ArrayList<>(Collections.singletonList(box)));
        df.jky.pda.router.cache.UserCache.putUser(user);
        synchronized (server) {
            server.table("configs").add(com.google.gson.JsonParser.parseString("{\"cfgKey\": \"" + box.getCfgKey() + "\", \"cfgValue\": \"1\"}"));
            // Receive box XB-660901 holds one piece of SKU 71001 in warehouse 40002 for owner
            // 50001.
            server.table("receiveBoxes").add(com.google.gson.JsonParser.parseString("{\"boxId\": \"660901\", \"boxNo\": \"XB-660901\", "
                    + "\"warehouseId\": \"40002\", \"ownerId\": \"50001\", \"lines\": [{\"skuId\": \"71001\", \"quantity\": 1}]}"));
        }
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        waitUntil(() -> shows(orders, "IN-0004"));
        scanWhenIdle(orders, "IN-6602");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsByQualityCheckActivity page = open(ReceiveGoodsByQualityCheckActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt"));
        // Scanning the box counts its one piece, so the page shows 1 of the 2 due as "1/2".
        count(page, "XB-660901");
        waitUntil(() -> shows(page, "1/2"));
        // The same box again: refused, the count stays.
        scanWhenIdle(page, "XB-660901");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_box_no_scanned)));
        // The count still reads 1/2 after the refused scan.
        assertTrue(shown(page).toString(), shows(page, "1/2"));
    }
}
