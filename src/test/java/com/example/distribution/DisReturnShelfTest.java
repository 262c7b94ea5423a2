package com.example.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.label.util.LabelCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shelving (main menu label, saved mode "by order"): ending a receipt's shelving; receipt sorting's wave shelved whole. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnShelfTest extends DisReturnPageTest {

    private Activity openReceipts() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
        Intent intent = tapLabel(df.jky.pda.R.string.common_shelves);
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfActivity", page(intent));
        Activity page = open(intent);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        return page;
    }

    private JsonObject bill(String receiveNo) {
        for (int i = 0; i < server.table("onshelfBills").size(); i++) {
            JsonObject o = server.table("onshelfBills").get(i).getAsJsonObject();
            if (receiveNo.equals(o.get("receiveNo").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(receiveNo);
    }

    /** Receipt sorting: the shelving of the received wave RW-628001 (bound to the user), opened from its next steps. */
    private Activity openWaveShelving() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_receiving_goods_sorting);
        assertEquals("com.example.distribution.activity.wave.ReceiveWaveFragmentActivity", page(intent));
        Activity waves = open(intent);
        // The first tab lists the store's receipt waves of every state: RW-0001 (picking), RW-628001 (received).
        waitUntil(() -> rows(waves.findViewById(R.id.recycleview)) == 2);
        tapAtPace(rowView(waves.findViewById(R.id.recycleview), 1));
        // What is left of it: shelving the whole wave.
        android.app.Dialog next = dialogWith(R.id.recycleView);
        RecyclerView steps = next.findViewById(R.id.recycleView);
        waitUntil(() -> steps.getAdapter().getItemCount() == 1);
        tapAtPace(rowView(steps, 0));
        Intent shelve = waitForStarted();
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfByOrderActivity", page(shelve));
        assertEquals("RW-628001", shelve.getStringExtra("wave"));

        Activity page = open(shelve);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfByOrderAdapter")) == 1);
        return page;
    }

    /** Receipt sorting: a received wave is shelved whole, from its receiving position onto the scanned shelf. */
    @Test
    public void aReceivedWaveIsShelvedFromItsReceivingPositionOntoTheScannedShelf() throws Exception {
        Activity page = openWaveShelving();
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000028");
        waitUntil(() -> text(page, R.id.dis_shelf_num).endsWith("1/1"));
        scanWhenReady(page, R.id.edt_goods_barcode, "B-09");
        waitUntil(() -> server.table("waveShelvings").size() == 1);
        JsonObject shelved = server.table("waveShelvings").get(0).getAsJsonObject();
        assertEquals("RW-628001", shelved.get("waveNo").getAsString());
        assertEquals("630203", shelved.get("positionsId").getAsString());
        assertEquals(1, shelved.get("amount").getAsDouble(), 0);
        // The T-shirt left the receiving position for the shelf.
        assertEquals(9, stock("636001", "71002"), 0);
        assertEquals(2, stock("630203", "71002"), 0);
        waitUntil(() -> page.isFinishing() && toast().endsWith(page.getString(R.string.dis_successful_on_the_shelf)));
    }

    @Test
    public void leavingTheWaveShelvingDeletesIt() throws Exception {
        Activity page = openWaveShelving();
        assertEquals("Alice Admin", wave("RW-628001").get("shelver").getAsString());
        Thread.sleep(1300);
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Nothing was shelved: the page closes and the wave's shelving is deleted, its shelver unbound.
        waitUntil(() -> page.isFinishing() && !wave("RW-628001").has("shelver"));
        assertEquals(10, stock("636001", "71002"), 0);
    }

    private JsonObject wave(String waveNo) {
        synchronized (server) {
            for (int i = 0; i < server.table("receiptWaves").size(); i++) {
                JsonObject o = server.table("receiptWaves").get(i).getAsJsonObject();
                if (waveNo.equals(o.get("waveNo").getAsString())) {
                    return o;
                }
            }
        }
        throw new AssertionError(waveNo);
    }

    @Test
    public void aLongPressEndsTheShelvingOfAReceipt() throws Exception {
        Activity page = openReceipts();
        rowView(listOf(page.getWindow().getDecorView(), "ShelfAdapter"), 0).performLongClick();
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> bill("RC-0001").get("onshelfStatus").getAsInt() == 3);
        waitUntil(() -> toast().endsWith("Successfully terminated"));
        // An ended receipt can no longer be shelved.
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        rowView(listOf(page.getWindow().getDecorView(), "ShelfAdapter"), 0).performClick();
        waitUntil(() -> toast().endsWith("Shelf has stoped"));
    }
}
