/*
 * Robolectric tests for store receipt. openStoreOrders lets the orders page open its menu,
 * switches to the store named "North Shop" and waits for that store's two orders. openReceipt
 * builds on it by opening the first order's confirm page, waiting for one row per line of the
 * first "supplyOrders" row. Tests add or change order lines in that table before or during a
 * receipt, then check row counts on screen and the stored inNum, order state and "storeReceipts"
 * rows after confirming.
 */
package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.bean.StoreBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Replenishment and storage (main menu label): a store is chosen, one of its shipped orders received by scans. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnStoreReceiptTest extends DisReturnPageTest {

    /** The store's orders page after the store was chosen in the menu the page opens by itself. */
    private Activity openStoreOrders() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_replenishment_and_storage);
        Activity page = open(intent);
        // No store chosen yet: the page opens its menu after half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapPopupRow("Switch store");
        Intent stores = waitForStarted();
        assertEquals("com.example.distribution.replenishmentandstorage.activity.SwitchStoreActivity", page(stores));
        Activity switchStore = open(stores);
        ListView list = switchStore.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Clicks every list item whose channel name matches. If no name matches, nothing is
        // clicked and the isFinishing check fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("North Shop".equals(((StoreBean) list.getAdapter().getItem(i)).getChannelName())) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(true, switchStore.isFinishing());
        // The orders page is resumed by hand after the store page closes, so it loads the chosen
        // store's orders.
        resume(page);
        waitUntil(() -> rows(page.findViewById(R.id.recyclerView)) == 2);
        assertEquals("North Shop", ((df.jky.pda.router.base.BaseActivity) page).getRightTextView().getText().toString());
        return page;
    }

    /** The receipt page of the store's first order, with its goods loaded. */
    private Activity openReceipt() throws Exception {
        Activity page = openStoreOrders();
        RecyclerView orders = page.findViewById(R.id.recyclerView);
        assertEquals("SO-0001", text(rowView(orders, 0), R.id.tv_order_num));
        rowView(orders, 0).performClick();
        Intent receipt = waitForStarted();
        assertEquals("com.example.distribution.replenishmentandstorage.activity.ConfirmReceiptActivity", page(receipt));
        Activity confirm = open(receipt);
        // The expected row count is read from the table rather than fixed, so lines a test adds
        // before opening (such as the extra line below) are counted.
        int lines = server.table("supplyOrders").get(0).getAsJsonObject().getAsJsonArray("lines").size();
        waitUntil(() -> rows(confirm.findViewById(R.id.recyclerView)) == lines);
        return confirm;
    }

    /**
     * Indexes are positions in the table's arrays, not order numbers; the object returned is the
     * stored row, so edits to it reach the server.
     */
    private JsonObject orderLine(int order, int line) {
        return server.table("supplyOrders").get(order).getAsJsonObject().getAsJsonArray("lines").get(line).getAsJsonObject();
    }

    @Test
    public void scannedGoodsOfAShippedOrderAreReceivedByTheStore() throws Exception {
        // One more white T-shirt shipped on a line of its own: a scan is counted on the first line that takes it.
        JsonObject more = new JsonObject();
        more.addProperty("skuId", "71001");
        more.addProperty("deliverNum", 1);
        more.addProperty("inNum", 0);
        // The added line becomes row 2. Scans fill the first line that can take the goods, so this
        // line stays at 0 while row 0 still has room.
        server.table("supplyOrders").get(0).getAsJsonObject().getAsJsonArray("lines").add(more);
        Activity confirm = openReceipt();
        scan(confirm, R.id.edt_goods_barcode, "6900000000011");
        scan(confirm, R.id.edt_goods_barcode, "6900000000011");
        scan(confirm, R.id.edt_goods_barcode, "6900000000028");
        RecyclerView goods = confirm.findViewById(R.id.recyclerView);
        assertEquals("2", text(rowView(goods, 0), R.id.tv_goods_num));
        assertEquals("1", text(rowView(goods, 1), R.id.tv_goods_num));
        assertEquals("0", text(rowView(goods, 2), R.id.tv_goods_num));
        // Worked total: 3 pieces scanned (2 + 1 + 0) out of 6 shipped across the three lines, the
        // added line's 1 included.
        assertEquals("3/6", text(confirm, R.id.tv_goods_amount));
        confirm.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> server.table("storeReceipts").size() == 1);
        assertEquals(2, orderLine(0, 0).get("inNum").getAsDouble(), 0);
        assertEquals(1, orderLine(0, 1).get("inNum").getAsDouble(), 0);
        assertEquals(0, orderLine(0, 2).get("inNum").getAsDouble(), 0);
        // Confirming stores each row's count as the line's inNum (2, 1, 0) and sets orderStates to
        // 7.
        assertEquals(7, server.table("supplyOrders").get(0).getAsJsonObject().get("orderStates").getAsInt());
        assertEquals("630501", server.table("storeReceipts").get(0).getAsJsonObject().get("channelId").getAsString());
        waitUntil(confirm::isFinishing);
        assertTrue(toast().endsWith("Goods receive success"));
    }

    @Test
    public void goodsNotOfTheOrderOrMoreThanShippedAreRefused() throws Exception {
        Activity confirm = openReceipt();
        // A barcode on no line of the order is refused with a toast and adds no row.
        scan(confirm, R.id.edt_goods_barcode, "6900000000099");
        assertTrue(toast().endsWith("No corresponding goods found"));
        scan(confirm, R.id.edt_goods_barcode, "6900000000028");
        scan(confirm, R.id.edt_goods_barcode, "6900000000028");
        scan(confirm, R.id.edt_goods_barcode, "6900000000028");
        assertTrue(toast().endsWith("Overcharge reminder"));
        // Row 1 stays at 2 after the third scan: a scan beyond what was shipped on the line is
        // refused.
        assertEquals("2", text(rowView(confirm.findViewById(R.id.recyclerView), 1), R.id.tv_goods_num));
        // Meanwhile the two were received on another handheld: the stand-in refuses, nothing is booked.
        orderLine(0, 1).addProperty("inNum", 2);
        confirm.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> toast().contains("no shipped goods 6900000000028"));
        assertEquals(0, server.table("storeReceipts").size());
        assertEquals(0, orderLine(0, 0).get("inNum").getAsDouble(), 0);
    }
}
