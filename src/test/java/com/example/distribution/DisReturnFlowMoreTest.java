package com.example.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.widget.IProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the dis-return part carried to the stand-in: shelving, returns, replenishment. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnFlowMoreTest extends DisReturnPageTest {

    private JsonObject row(String table, String field, String value) {
        for (int i = 0; i < server.table(table).size(); i++) {
            JsonObject o = server.table(table).get(i).getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        throw new AssertionError(table + " " + value);
    }

    private double stock(String positionsId, String skuId) {
        for (int i = 0; i < server.table("stock").size(); i++) {
            JsonObject o = server.table("stock").get(i).getAsJsonObject();
            if (positionsId.equals(o.get("positionsId").getAsString()) && skuId.equals(o.get("skuId").getAsString())) {
                return o.get("quantity").getAsDouble();
            }
        }
        return 0;
    }

    /** Waits until the page has answered its requests, then scans the code into its scan field (one scan per 1.2 s). */
    private static void scanWhenReady(Activity page, int field, String code) throws InterruptedException {
        waitUntil(() -> !((IProgress) page).isProgressing());
        Thread.sleep(1300);
        scan(page, field, code);
    }

    /** Shelving by order: a goods of a receipt is fetched into the cart, then shelved from the cart on the scanned shelf. */
    @Test
    public void shelvingByOrderFetchesIntoTheCartAndShelvesOnTheScannedShelf() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
        Activity receipts = open(tapLabel(df.jky.pda.R.string.common_shelves));
        waitUntil(() -> rows(listOf(receipts.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        rowView(listOf(receipts.getWindow().getDecorView(), "ShelfAdapter"), 0).performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("CAR-01");
        Activity collect = open(waitForStarted());
        View root = layout(collect);
        waitUntil(() -> rows(listOf(root, "ShelfCollectGoodsAdapter")) == 2);
        scanWhenReady(collect, R.id.edt_goods_barcode, "6900000000011");
        tapAtPace(collect.findViewById(R.id.bt_confirm));
        Intent shelve = waitForStarted();
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfByOrderActivity", page(shelve));
        // One T-shirt left the receiving position for the cart.
        assertEquals(1, row("onshelfLines", "detailId", "630701").get("fetched").getAsDouble(), 0);
        assertEquals(19, stock("636001", "71001"), 0);
        assertEquals(1, stock("630201", "71001"), 0);

        Activity page = open(shelve);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfByOrderAdapter")) == 1);
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> text(page, R.id.dis_shelf_num).endsWith("1/1"));
        scanWhenReady(page, R.id.edt_goods_barcode, "A-01-01");
        waitUntil(() -> row("onshelfLines", "detailId", "630701").get("shelved").getAsDouble() == 1);
        assertEquals(41, stock("80001", "71001"), 0);
        assertEquals(0, stock("630201", "71001"), 0);
        assertEquals(1, row("onshelfBills", "receiveNo", "RC-0001").get("onshelfStatus").getAsInt());
        waitUntil(page::isFinishing);
    }
}
