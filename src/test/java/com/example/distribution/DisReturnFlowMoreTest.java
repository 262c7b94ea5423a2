package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;

import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.widget.IProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of the dis-return part carried to the stand-in: shelving, returns, replenishment. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnFlowMoreTest extends DisReturnPageTest {

    /** Shelving by order: a goods of a receipt is fetched into the cart, then shelved from the cart on the scanned shelf. */
    @Test
    public void shelvingByOrderFetchesIntoTheCartAndShelvesOnTheScannedShelf() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
        Activity receipts = open(tapLabel(df.jky.pda.R.string.common_shelves));
        waitUntil(() -> rows(listOf(receipts.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        View receipt = rowView(listOf(receipts.getWindow().getDecorView(), "ShelfAdapter"), 0);
        // RC-0001 is not begun: all 30 are still to shelve.
        assertTrue(text(receipt, R.id.dis_qc_order_no).endsWith("RC-0001"));
        assertEquals(receipts.getString(R.string.dis_stay_on_should_go_on) + "30 / 30", text(receipt, R.id.dis_qc_percent));
        receipt.performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("CAR-01");
        Activity collect = open(waitForStarted());
        View root = layout(collect);
        waitUntil(() -> rows(listOf(root, "ShelfCollectGoodsAdapter")) == 2);
        // The goods of the receipt lie on its receiving position.
        assertEquals("RECV-06", text(collect, R.id.dis_tv_on_location));
        scanWhenReady(collect, R.id.edt_goods_barcode, "6900000000011");
        // the scan is counted once its goods are looked up; a confirm before that finds nothing fetched
        waitUntil(() -> {
            View top = rowView(listOf(root, "ShelfCollectGoodsAdapter"), 0);
            return top != null && "1".equals(text(top, R.id.et_goods_num));
        });
        tapAtPace(collect.findViewById(R.id.bt_confirm));
        Intent shelve = waitForStarted();
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfByOrderActivity", page(shelve));
        // One T-shirt left the receiving position for the cart.
        assertEquals(1, row("onshelfLines", "detailId", "630701").get("fetched").getAsDouble(), 0);
        assertEquals(19, stock("636001", "71001"), 0);
        assertEquals(7, stock("630201", "71001"), 0);

        Activity page = open(shelve);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfByOrderAdapter")) == 1);
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> text(page, R.id.dis_shelf_num).endsWith("1/1"));
        scanWhenReady(page, R.id.edt_goods_barcode, "A-01-01");
        waitUntil(() -> row("onshelfLines", "detailId", "630701").get("shelved").getAsDouble() == 1);
        assertEquals(41, stock("80001", "71001"), 0);
        assertEquals(6, stock("630201", "71001"), 0);
        assertEquals(1, row("onshelfBills", "receiveNo", "RC-0001").get("onshelfStatus").getAsInt());
        waitUntil(page::isFinishing);
    }

    /** Shelving by task: a task whose goods are all in its cart shelves them all on the scanned shelf and is done. */
    @Test
    public void shelvingByTaskShelvesTheCartOnTheScannedShelf() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
        Activity tasks = open(tapLabel(df.jky.pda.R.string.common_shelves));
        waitUntil(() -> rows(listOf(tasks.getWindow().getDecorView(), "ShelfTaskAdapter")) == 2);
        rowView(listOf(tasks.getWindow().getDecorView(), "ShelfTaskAdapter"), 1).performClick();
        Intent shelve = waitForStarted();
        assertEquals("com.example.distribution.activity.shelftask.ShelfByTaskActivity", page(shelve));
        Activity page = open(shelve);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfByOrderAdapter")) == 1);
        waitUntil(() -> !((IProgress) page).isProgressing());
        page.findViewById(R.id.shelfAll).performClick();
        waitUntil(() -> text(page, R.id.dis_shelf_num).endsWith("6/6"));
        scanWhenReady(page, R.id.edt_goods_barcode, "B-09");
        waitUntil(() -> row("shelfTasks", "taskNo", "ST-0002").get("taskStatus").getAsInt() == 2);
        assertEquals(6, row("shelfTaskLines", "detailId", "630813").get("shelved").getAsDouble(), 0);
        assertEquals(6, stock("630203", "71001"), 0);
        assertEquals(0, stock("630201", "71001"), 0);
        waitUntil(() -> toast().endsWith("Completion of shelves") || page.isFinishing());
    }

    /** Shelving by task onto a shelf that mixes goods but not batches: a batch goods beside another goods is no batch mix. */
    @Test
    public void shelvingByTaskShelvesTwoGoodsOfOtherBatchesOnAShelfThatMixesNoBatches() throws Exception {
        row("positions", "positionsId", "630203").addProperty("isBatchMix", 0);
        JsonObject mug = new JsonObject();
        mug.addProperty("taskId", "630801");
        mug.addProperty("detailId", "630814");
        mug.addProperty("skuId", "71003");
        mug.addProperty("positionsId", "80003");
        mug.addProperty("positionsName", "RECV-01");
        mug.addProperty("batchNo", "B2024-01");
        mug.addProperty("amount", 2);
        mug.addProperty("fetched", 2);
        mug.addProperty("shelved", 0);
        server.table("shelfTaskLines").add(mug);
        row("shelfTasks", "taskId", "630801").addProperty("goodsTotal", 8);
        JsonObject inCart = row("stock", "positionsId", "630201").deepCopy();
        inCart.addProperty("skuId", "71003");
        inCart.addProperty("goodsId", "70002");
        inCart.addProperty("batchNo", "B2024-01");
        inCart.addProperty("quantity", 2);
        server.table("stock").add(inCart);
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
        Activity tasks = open(tapLabel(df.jky.pda.R.string.common_shelves));
        waitUntil(() -> rows(listOf(tasks.getWindow().getDecorView(), "ShelfTaskAdapter")) == 2);
        rowView(listOf(tasks.getWindow().getDecorView(), "ShelfTaskAdapter"), 1).performClick();
        Activity page = open(waitForStarted());
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfByOrderAdapter")) == 2);
        waitUntil(() -> !((IProgress) page).isProgressing());
        page.findViewById(R.id.shelfAll).performClick();
        waitUntil(() -> text(page, R.id.dis_shelf_num).endsWith("8/8"));
        scanWhenReady(page, R.id.edt_goods_barcode, "B-09");
        waitUntil(() -> row("shelfTasks", "taskNo", "ST-0002").get("taskStatus").getAsInt() == 2);
        assertEquals(2, row("shelfTaskLines", "detailId", "630814").get("shelved").getAsDouble(), 0);
        assertEquals(2, stock("630203", "71003"), 0);
    }

    /** The page the return-to-warehouse label opens for the saved return mode, in a store without positions. */
    private Activity returnPage(String mode) throws Exception {
        LabelCacheHelper.setTradeReturnModel(mode);
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_return_goods_to_warehouse);
        DFCacheHelper.setStoreType(0);
        open(intent);
        return open(waitForStarted());
    }

    /** Summary return: the scanned after-sale orders' goods are returned together; an order returned already is refused. */
    @Test
    public void summaryReturnReceivesTheGoodsOfTheScannedOrders() throws Exception {
        Activity list = returnPage("summaryReturn");
        assertEquals("com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity", list.getClass().getName());
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Intent goods = waitForStarted();
        assertEquals("com.example.distribution.aftersale.summary.DoSummaryReturnGoodsToWarehouseActivity", page(goods));
        Activity page = open(goods);
        waitUntil(() -> rows(page.findViewById(R.id.recyclerview)) == 1);
        scanWhenReady(page, R.id.edt_goods_barcode, "6935000000016");
        waitUntil(() -> text(page, R.id.progressRatio).startsWith("1/"));
        scanWhenReady(page, R.id.edt_goods_barcode, "6935000000016");
        // each scan is counted once its unit lookup is answered; a confirm before that returns less
        waitUntil(() -> text(page, R.id.progressRatio).startsWith("2/"));
        tapAtPace(page.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject line = server.table("returnReceipts").get(0).getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("635002", line.get("skuId").getAsString());
        assertEquals(2, line.get("rcvAmount").getAsDouble(), 0);
        waitUntil(() -> toast().contains("eturn"));

        // The order has nothing left to return: starting it again is refused.
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        waitUntil(() -> toast().contains("after-sale order AS-6351 is returned already"));
    }

    /** Summary return of two orders that each return a package of the same goods: each order's package gives its own member row. */
    @Test
    public void summaryReturnOfTwoOrdersOfOnePackageReceivesTheMembersOfBoth() throws Exception {
        JsonObject member = new JsonObject();
        member.addProperty("packageGoodsId", "638001");
        member.addProperty("goodsId", "70001");
        member.addProperty("skuId", "71001");
        member.addProperty("goodsName", "T-shirt");
        member.addProperty("skuBarcode", "6900000000011");
        member.addProperty("unitName", "piece");
        member.addProperty("goodsAmount", "1");
        server.table("packageGoods").add(member);
        JsonObject first = row("tradeReturns", "tradeAfterId", "635010");
        JsonObject pack = first.getAsJsonArray("tradeAfterGoodsDtoArr").get(0).getAsJsonObject();
        pack.addProperty("goodsId", "638001");
        pack.addProperty("specId", "638002");
        pack.addProperty("goodsName", "T-shirt pack");
        pack.addProperty("isPackageInfo", 1);
        pack.addProperty("returnCount", 1);
        JsonObject second = first.deepCopy();
        second.addProperty("tradeAfterId", "635020");
        second.addProperty("tradeAfterNo", "AS-6352");
        second.addProperty("queryNo", "SF6352");
        second.addProperty("mainPostid", "SF6352");
        JsonObject secondPack = second.getAsJsonArray("tradeAfterGoodsDtoArr").get(0).getAsJsonObject();
        secondPack.addProperty("id", "635021");
        secondPack.addProperty("tradeAfterId", "635020");
        secondPack.addProperty("tradeAfterNo", "AS-6352");
        server.table("tradeReturns").add(second);
        Activity list = returnPage("summaryReturn");
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6352");
        waitUntil(() -> "2".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Activity page = open(waitForStarted());
        waitUntil(() -> rows(page.findViewById(R.id.recyclerview)) == 2);
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> text(page, R.id.progressRatio).startsWith("1/"));
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> text(page, R.id.progressRatio).startsWith("2/"));
        tapAtPace(page.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        java.util.Set<String> orders = new java.util.HashSet<>();
        for (com.google.gson.JsonElement e : server.table("returnReceipts").get(0).getAsJsonObject().getAsJsonArray("goodsList")) {
            assertEquals("71001", e.getAsJsonObject().get("skuId").getAsString());
            assertEquals(1, e.getAsJsonObject().get("rcvAmount").getAsDouble(), 0);
            orders.add(e.getAsJsonObject().get("stockinId").getAsString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("635010", "635020")), orders);
    }

    /**
     * Summary return by recommended position, in an exact-location store: the scanned orders' goods are grouped by the
     * position recommended for them; no position holds the scarf yet, so it goes where the user scans.
     */
    @Test
    public void summaryReturnByPositionReceivesTheGoodsOnTheScannedPosition() throws Exception {
        summaryReturnByPosition(null);
    }

    /** The same return of a scarf kept by batch: its first scan asks the batch, and a new one typed on the batch page is received. */
    @Test
    public void summaryReturnByPositionReceivesANewBatchPickedOnTheBatchPage() throws Exception {
        row("tradeReturns", "tradeAfterId", "635010").getAsJsonArray("tradeAfterGoodsDtoArr").get(0).getAsJsonObject().addProperty("isBatch", "1");
        summaryReturnByPosition("SC2612");
    }

    private void summaryReturnByPosition(String batch) throws Exception {
        SummaryReturnGoodsSetBean set = SummaryReturnByOrderCache.getConfig();
        set.setSummaryReturnType("typePosiiotn");
        SummaryReturnByOrderCache.saveConfig(set);
        LabelCacheHelper.setTradeReturnModel("summaryReturn");
        open(tapLabel(df.jky.pda.R.string.common_dis_return_goods_to_warehouse));
        Activity list = open(waitForStarted());
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Intent goods = waitForStarted();
        assertEquals("com.example.distribution.aftersale.summary.DoSummaryReturnGoodsToWarehouseByPositionActivity", page(goods));
        Activity page = open(goods);
        // Its page (one per position) is made when the pager is laid out; no position is recommended for the scarf.
        waitUntil(() -> rows(listOf(layout(page), "DoSummaryReturnToWarehouseByPositionAdapter")) == 1);
        assertEquals("0/2", text(page, R.id.tv_progress));
        scanWhenReady(page, R.id.edt_goods_barcode, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_on_location)));
        scanWhenReady(page, R.id.edt_goods_barcode, "6935000000016");
        if (batch != null) {
            // The first scan asks its batch: a new one is typed on the batch page.
            Intent choose = waitForStarted();
            Activity batches = open(choose);
            waitUntil(() -> batches.findViewById(R.id.edt_batch_no).isEnabled() && batches.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
            waitUntil(() -> {
                ((TextView) batches.findViewById(R.id.edt_batch_no)).setText(batch);
                return batches.findViewById(R.id.bt_confirm).getVisibility() == View.VISIBLE;
            });
            batches.findViewById(R.id.bt_confirm).performClick();
            waitUntil(batches::isFinishing);
            shadowOf(page).receiveResult(choose, shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        }
        waitUntil(() -> "1/2".equals(text(page, R.id.tv_progress)));
        scanWhenReady(page, R.id.edt_goods_barcode, "6935000000016");
        // All is scanned: the page asks to finish the return.
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject line = server.table("returnReceipts").get(0).getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("635002", line.get("skuId").getAsString());
        assertEquals(2, line.get("rcvAmount").getAsDouble(), 0);
        JsonObject place = line.getAsJsonArray("posList").get(0).getAsJsonObject();
        assertEquals("80001", place.get("positionsId").getAsString());
        if (batch != null) {
            assertEquals(batch, place.getAsJsonArray("batchList").get(0).getAsJsonObject().get("batchNo").getAsString());
        }
        assertEquals(2, stock("80001", "635002"), 0);
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_return_to_warehouse)) && page.isFinishing());
    }

    /**
     * The page the return-to-warehouse label opens in the saved mode "by original order", once the user has chosen Returns
     * Store (an exact-location store of a category other than "1") on the select-store page, as the drawer opens it.
     */
    private Activity originalOrderPage() throws Exception {
        Activity stores = open(new Intent(RuntimeEnvironment.getApplication(), SelectStoreActivity.class));
        androidx.recyclerview.widget.RecyclerView list = stores.findViewById(df.jky.pda.R.id.rv_menu_list);
        waitUntil(() -> rows(list) == 3);
        for (int i = 0; i < rows(list); i++) {
            if ("Returns Store".equals(text(rowView(list, i), df.jky.pda.R.id.tv_store_name))) {
                rowView(list, i).performClick();
                break;
            }
        }
        tapAtPace(stores.findViewById(df.jky.pda.R.id.bt_sure));
        assertEquals(MainActivity.class.getName(), page(waitForStarted()));
        assertEquals("40005", DFCacheHelper.getStore());
        LabelCacheHelper.setTradeReturnModel("originalOrder");
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_return_goods_to_warehouse);
        open(intent);
        Intent orders = waitForStarted();
        assertEquals("com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderActivity", page(orders));
        return open(orders);
    }

    /** Return by original order: the scanned shipped order's goods go back, scanned one by one, on the position holding them already. */
    @Test
    public void originalOrderReturnPutsTheGoodsBackOnTheirPosition() throws Exception {
        Activity list = originalOrderPage();
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6391");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Intent goods = waitForStarted();
        assertEquals("com.example.distribution.aftersale.combineoriginalreturn.DoCombineReturnByPositionActivity", page(goods));
        Activity page = open(goods);
        layout(page);
        waitUntil(() -> "0/2".equals(text(page, R.id.tv_progress)));
        assertEquals("L-01-01", text(page, R.id.tv_on_location));
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> "1/2".equals(text(page, R.id.tv_progress)));
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        // All is scanned: the page asks to finish the return.
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> server.table("originalReturns").size() == 1);
        JsonObject returned = server.table("originalReturns").get(0).getAsJsonObject();
        assertEquals("SO-6391", returned.get("orderNo").getAsString());
        assertEquals("639301", returned.get("positionsId").getAsString());
        assertEquals(2, returned.get("amount").getAsDouble(), 0);
        assertEquals(14, stock("639301", "71001"), 0);
        assertEquals(2, row("originalOrders", "orderNo", "SO-6391").getAsJsonArray("lines").get(0).getAsJsonObject().get("returned").getAsDouble(), 0);
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_return_to_warehouse)) && page.isFinishing());
    }

    /** Return by original order of a goods that went out in two batches: a label of it and a scan of it return both batches. */
    @Test
    public void originalOrderReturnCountsALabelInTheGoodsBatches() throws Exception {
        com.google.gson.JsonArray batches = new com.google.gson.JsonArray();
        for (String batchNo : new String[]{"B-6391-1", "B-6391-2"}) {
            JsonObject batch = new JsonObject();
            batch.addProperty("batchNo", batchNo);
            batch.addProperty("amount", 1);
            batches.add(batch);
        }
        row("originalOrders", "orderNo", "SO-6391").getAsJsonArray("lines").get(0).getAsJsonObject().add("batches", batches);
        Activity list = originalOrderPage();
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6391");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Activity page = open(waitForStarted());
        layout(page);
        waitUntil(() -> "0/2".equals(text(page, R.id.tv_progress)));
        scanWhenReady(page, R.id.edt_goods_barcode, "LR-639101");
        waitUntil(() -> "1/2".equals(text(page, R.id.tv_progress)));
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> server.table("originalReturns").size() == 2);
        assertEquals(2, row("originalOrders", "orderNo", "SO-6391").getAsJsonArray("lines").get(0).getAsJsonObject().get("returned").getAsDouble(), 0);
    }

    /** Return by original order: starting with no order scanned is refused; an order returned already is refused by the stand-in. */
    @Test
    public void originalOrderReturnRefusesNoOrderAndAnOrderReturnedAlready() throws Exception {
        Activity list = originalOrderPage();
        waitUntil(() -> rows(list.findViewById(R.id.recyclerView)) == 0);
        tapAtPace(list.findViewById(R.id.btStartReturn));
        waitUntil(() -> toast().endsWith(list.getString(R.string.dis_check_data_set_tip)));
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6392");
        waitUntil(() -> toast().contains("original order SO-6392 is returned already"));
        assertEquals(0, rows(list.findViewById(R.id.recyclerView)));
    }

    /** Opens the replenishment orders (main menu label, saved mode "order list"). */
    private Activity replenishOrders() throws Exception {
        Activity page = open(tapLabel(df.jky.pda.R.string.common_replenishment));
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ReplenishmentAdapter")) == 3);
        return page;
    }

    private JsonObject repLine(String repNo) {
        return row("replenishOrders", "repNo", repNo).getAsJsonArray("lines").get(0).getAsJsonObject();
    }

    /** Replenishment put-up: a goods taken into the cart is scanned and put up on the scanned position. */
    @Test
    public void replenishmentPutsTheScannedGoodsUpOnTheScannedPosition() throws Exception {
        Activity orders = replenishOrders();
        rowView(listOf(orders.getWindow().getDecorView(), "ReplenishmentAdapter"), 1).performClick();
        Intent putUp = waitForStarted();
        assertEquals("com.example.distribution.activity.replenishment.RepairActivity", page(putUp));
        Activity repair = open(putUp);
        waitUntil(() -> rows(repair.findViewById(R.id.dis_recycleview)) == 1);
        scanWhenReady(repair, R.id.edt_goods_barcode, "6900000000028");
        scanWhenReady(repair, R.id.edt_goods_barcode, "B-09");
        waitUntil(() -> repLine("RP-0002").get("actCount").getAsDouble() == 1);
        assertEquals(2, stock("630203", "71002"), 0);
        assertEquals(3, stock("630201", "71002"), 0);
        waitUntil(() -> toast().endsWith("Successful replenishment"));
    }

    /** Replenishment handover: an order is handed over to the user chosen from the member's users. */
    @Test
    public void aReplenishmentOrderIsHandedOverToTheChosenUser() throws Exception {
        // Handover of replenishment tasks is on.
        configs(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER, "1", UserConfigKeys.KEY_CFG_PDA_TRANSFER, "0");
        Activity orders = replenishOrders();
        rowView(listOf(orders.getWindow().getDecorView(), "ReplenishmentAdapter"), 1).findViewById(R.id.tv_handover).performClick();
        android.app.Dialog dialog = dialogWith(R.id.realName);
        ((TextView) dialog.findViewById(R.id.realName)).setText("Bob");
        idle();
        androidx.recyclerview.widget.RecyclerView users = dialog.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(users) == 1);
        rowView(users, 0).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> row("replenishOrders", "repNo", "RP-0002").has("userId"));
        assertEquals("20002", row("replenishOrders", "repNo", "RP-0002").get("userId").getAsString());
        waitUntil(() -> toast().endsWith(orders.getString(R.string.dis_successfully_transferred)));
    }
}
