/*
 * Robolectric tests that drive replenishment from the main menu label and check both the screens
 * and the rows of the server's in-memory tables. openOrders opens the order list and waits for its
 * three orders. order(repNo) reads the current state of an order back from the "replenishOrders"
 * table, so a test can check it after a tap or change it before a page loads it. Tests that change
 * settings or table rows do so before openOrders, so the list and the pages after it load the
 * changed data.
 */
package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.util.LabelCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replenishment (main menu label, saved mode "order list"): the orders, binding a cart, taking down, finishing. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnReplenishTest extends DisReturnPageTest {

    /**
     * Checks the target class of the label's intent before starting it. It then waits until the
     * list found by its adapter name "ReplenishmentAdapter" has three rows, so tests can safely
     * use row indexes 0 to 2.
     */
    private Activity openOrders() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_replenishment);
        assertEquals("com.example.distribution.activity.replenishment.ReplenishmentActivity", page(intent));
        Activity page = open(intent);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter")) == 3);
        return page;
    }

    /**
     * Scans the table row by row and returns the stored Gson object itself, not a copy, so edits a
     * test makes to it reach the server. An unknown number throws AssertionError carrying that
     * number, which fails the test.
     */
    private JsonObject order(String repNo) {
        for (int i = 0; i < server.table("replenishOrders").size(); i++) {
            JsonObject o = server.table("replenishOrders").get(i).getAsJsonObject();
            if (repNo.equals(o.get("repNo").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(repNo);
    }

    @Test
    public void anOrderWithoutCartIsBoundToTheTypedCartAndItsGoodsAreTakenDown() throws Exception {
        Activity page = openOrders();
        RecyclerView list = listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter");
        assertEquals("RP-0001", text(rowView(list, 0), R.id.tv_wave_code));
        assertEquals("6", text(rowView(list, 0), R.id.tv_order_num));
        rowView(list, 0).performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("CAR-01");
        idle();
        Intent pickUp = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.PickUpActivity", page(pickUp));
        // DATABEAN is checked only as a JSON substring: it must carry the bound cart's positionsId
        // 630201.
        assertTrue(pickUp.getStringExtra("DATABEAN").contains("\"positionsId\":\"630201\""));
        // Binding moves repStatus from 0 to 1 and stores the cart's position on the order; the
        // refused-cart test shows an unbound order staying at 0.
        assertEquals(1, order("RP-0001").get("repStatus").getAsInt());
        assertEquals("630201", order("RP-0001").get("positionsId").getAsString());

        // Take-down: the goods are scanned on their position and taken into the cart.
        Activity take = open(pickUp);
        // Its page (one per position to take from) is made once the goods are loaded and the pager is laid out.
        waitUntil(() -> rows(listOf(layout(take), "PickUpAdapter")) == 1);
        assertEquals("A-01-02", text(take, R.id.tv_on_location));
        // Two scans of the same barcode count 2 on the order's first line, which getCount reports
        // below.
        scan(take, R.id.edt_goods_barcode, "6900000000028");
        scan(take, R.id.edt_goods_barcode, "6900000000028");
        tapAtPace(take.findViewById(R.id.btn_pick_up));
        Intent putUp = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.RepairActivity", page(putUp));
        JsonObject line = order("RP-0001").getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, line.get("getCount").getAsDouble(), 0);
        // Taking down moves repStatus from 1 to 2.
        assertEquals(2, order("RP-0001").get("repStatus").getAsInt());
        assertEquals(13, stock("80002", "71002"), 0);
        // The cart held the 4 of the other order already.
        assertEquals(6, stock("630201", "71002"), 0);
    }

    @Test
    public void aTakenOrderIsPutUpInOneGo() throws Exception {
        // The replenishment setting "one-click put-up" is on.
        com.example.distribution.bean.repairgoods.RepairSetBean set = com.example.distribution.bean.repairgoods.RepairSetCache.getRepairSet();
        // The setting is read from the cache, changed and saved back before openOrders, so the
        // pages read it with one-click put-up on.
        set.setOneClickRepair(true);
        com.example.distribution.bean.repairgoods.RepairSetCache.setRepairSet(set);
        Activity page = openOrders();
        // All of this order is in its cart: the put-up page opens.
        rowView(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter"), 1).performClick();
        Intent putUp = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.RepairActivity", page(putUp));
        Activity repair = open(putUp);
        waitUntil(() -> rows(repair.findViewById(R.id.dis_recycleview)) == 1);
        // The put-up button asks for confirmation; tv_submit confirms it. Booking happens after
        // the click, so the result is awaited rather than asserted at once.
        repair.findViewById(R.id.btn_pick_up).performClick();
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> order("RP-0002").getAsJsonArray("lines").get(0).getAsJsonObject().get("actCount").getAsDouble() == 4);
        // All 4 leave the cart at 630201 for position 80001, leaving the cart empty.
        assertEquals(0, stock("630201", "71002"), 0);
        assertEquals(4, stock("80001", "71002"), 0);
        waitUntil(() -> toast().endsWith("Successful replenishment"));
    }

    @Test
    public void aBoxOfGoodsWithoutBatchNumberIsPutUpWithWhatItHolds() throws Exception {
        // Box management is on; the order's goods come with no batch number, and box BOX-0602 in its cart holds 2 of them.
        configs(UserConfigKeys.IS_BOX_ENABLE, "1");
        order("RP-0002").getAsJsonArray("lines").get(0).getAsJsonObject().remove("batchNo");
        server.table("boxes").add(JsonParser.parseString("{\"boxId\": \"630601\", \"boxNo\": \"BOX-0602\", \"warehouseId\": \"40001\", "
                + "\"ownerId\": \"50001\", \"positionsId\": \"630201\", \"lines\": [{\"skuId\": \"71002\", \"quantity\": 2}]}"));
        Activity page = openOrders();
        rowView(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter"), 1).performClick();
        Activity repair = open(waitForStarted());
        waitUntil(() -> rows(repair.findViewById(R.id.dis_recycleview)) == 1);
        // Scanning the box and then position A-01-01 puts up what the box holds. The wait ends
        // only once the page is ready for each scan.
        scanWhenReady(repair, R.id.edt_goods_barcode, "BOX-0602");
        scanWhenReady(repair, R.id.edt_goods_barcode, "A-01-01");
        waitUntil(() -> order("RP-0002").getAsJsonArray("lines").get(0).getAsJsonObject().get("actCount").getAsDouble() == 2);
        // Worked number: the cart started with 4 of goods 71002 (the one-click test empties it by
        // exactly 4); putting up the box's 2 leaves 2.
        assertEquals(2, stock("630201", "71002"), 0);
    }

    @Test
    public void goodsWithoutBatchNumberScannedTwiceArePutUpTwice() throws Exception {
        // The order's goods come with no batch number.
        order("RP-0002").getAsJsonArray("lines").get(0).getAsJsonObject().remove("batchNo");
        Activity page = openOrders();
        rowView(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter"), 1).performClick();
        Activity repair = open(waitForStarted());
        waitUntil(() -> rows(repair.findViewById(R.id.dis_recycleview)) == 1);
        // With no batch number, each scan of the barcode adds one, so two scans followed by the
        // position scan put up 2 and leave the cart at 4 − 2 = 2.
        scanWhenReady(repair, R.id.edt_goods_barcode, "6900000000028");
        scanWhenReady(repair, R.id.edt_goods_barcode, "6900000000028");
        scanWhenReady(repair, R.id.edt_goods_barcode, "A-01-01");
        waitUntil(() -> order("RP-0002").getAsJsonArray("lines").get(0).getAsJsonObject().get("actCount").getAsDouble() == 2);
        assertEquals(2, stock("630201", "71002"), 0);
    }

    @Test
    public void waitingOrdersAreMergedIntoOne() throws Exception {
        Activity page = openOrders();
        ((android.view.ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        idle();
        tapPopupRow("Merge repair");
        Intent merge = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.ReplenishmentMergeActivity", page(merge));
        Activity merging = open(merge);
        RecyclerView list = merging.findViewById(R.id.recyclerView);
        // The waiting orders: RP-0001 and RP-0003.
        waitUntil(() -> rows(list) == 2);
        rowView(list, 0).performClick();
        // With only one order selected, the merge is refused with the "too few orders" tip; a
        // second selection is needed.
        merging.findViewById(R.id.mergeOrder).performClick();
        waitUntil(() -> toast().endsWith(merging.getString(R.string.dis_merge_replenishment_order_less_tip)));
        rowView(list, 1).performClick();
        merging.findViewById(R.id.mergeOrder).performClick();
        // After the merge, RP-0003 gets status 4 and points to RP-0001 through mergedInto, and
        // RP-0001 carries both orders' lines (2).
        waitUntil(() -> order("RP-0003").get("repStatus").getAsInt() == 4);
        assertEquals(2, order("RP-0001").getAsJsonArray("lines").size());
        assertEquals("RP-0001", order("RP-0003").get("mergedInto").getAsString());
        // The merged order can be started at once.
        dialogWith(R.id.startRepair).findViewById(R.id.startRepair).performClick();
        assertTrue(dialogWith(R.id.edt_goods_barcode).isShowing());
    }

    @Test
    public void aCartThatIsNoPositionIsRefused() throws Exception {
        Activity page = openOrders();
        rowView(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter"), 0).performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("CAR-99");
        waitUntil(() -> toast().contains("no cart CAR-99"));
        assertEquals(0, order("RP-0001").get("repStatus").getAsInt());
    }

    @Test
    public void aLongPressFinishesTheOrder() throws Exception {
        Activity page = openOrders();
        RecyclerView list = listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter");
        // A long press followed by confirmation finishes RP-0002 (status 3). The list reloads
        // without it, going from 3 rows to 2.
        rowView(list, 1).performLongClick();
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> order("RP-0002").get("repStatus").getAsInt() == 3);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter")) == 2);
        assertTrue(toast().endsWith("Successful replenishment"));
    }

    @Test
    public void theSearchModeListsTheOrderOfTheScannedNumber() throws Exception {
        // The saved replenishment mode decides which page the label opens. With this value it
        // opens the search page instead of the list.
        LabelCacheHelper.setReplenishmentModel("补货单查询");
        Intent intent = tapLabel(df.jky.pda.R.string.common_replenishment);
        assertEquals("com.example.distribution.activity.replenishment.SearchReplenishmentOrdersActivity", page(intent));
        Activity search = open(intent);
        // The page asks for the warehouse's areas as it opens: a scan before they are answered is dropped.
        waitUntil(() -> rows(search.findViewById(R.id.sourceAreaRecyclerView)) > 0 && rows(search.findViewById(R.id.repairAreaRecyclerView)) > 0);
        scanWhenReady(search, R.id.edt_goods_barcode, "RP-0002");
        Intent list = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.ReplenishmentActivity", page(list));
        Activity page = open(list);
        // The list opened from the search shows only the order whose number was scanned.
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter")) == 1);
        assertEquals("RP-0002", text(rowView(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter"), 0), R.id.tv_wave_code));
    }
}
